/*
 * Checks the background made by createBackground. It must be a ripple whose colour list doubles
 * each state's alpha, with layer 0 an inset shape and layer 1 the builder's solid shape. The text
 * colours give the inputs: 0x40 in the primary states and 0x90 in the secondary states.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.res.ColorStateList;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DrawableBuilderTest {
    @Test
    public void rippleDoublesStateAlphaOverInsetShapeWithSolidMask() {
        DrawableBuilder builder = new DrawableBuilder(new View(RuntimeEnvironment.getApplication()));
        builder.textColor = new ColorStateList(new int[][] {ButtonStates.primaryColorState, ButtonStates.secondaryColorState, {}},
                new int[] {0x400000FF, 0x90FF0000, 0});
        RippleDrawable ripple = builder.createBackground();
        // Reads the ripple's colour list from its internal state fields, since the assertions need
        // the per-state colours.
        ColorStateList color = ReflectionHelpers.getField(ReflectionHelpers.getField(ripple, "mState"), "mColor");
        // An alpha of 0x40 doubled is 0x80, and the RGB part is kept unchanged.
        assertEquals(0x800000FF, color.getColorForState(ButtonStates.primaryStates, 0));
        assertEquals(0xFFFF0000, color.getColorForState(new int[] {android.R.attr.state_pressed}, 0)); // 0x90 doubled is capped
        // Layer 0 is the visible shape wrapped in an inset. Layer 1 must be the very solid shape
        // object the builder holds.
        assertTrue(ripple.getDrawable(0) instanceof InsetDrawable);
        assertSame(builder.solidShape, ripple.getDrawable(1));
    }
}
