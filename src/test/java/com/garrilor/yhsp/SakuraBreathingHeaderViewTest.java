/*
 * Builds SakuraBreathingHeaderView with sakuraGradientEnabled set through an attribute set and
 * checks its frame loop. Drawing schedules a frame, and running frameCallback clears
 * frameScheduled and invalidates the view.
 */
package com.garrilor.yhsp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SakuraBreathingHeaderViewTest {
    @Test
    public void readsItsGradientAttributeAndRedrawsOnTheNextFrame() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SakuraBreathingHeaderView view = new SakuraBreathingHeaderView(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.sakuraGradientEnabled, "true").build());
        assertTrue(view.gradientEnabled);
        activity.setContentView(view);
        view.layout(0, 0, 100, 100);
        view.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        assertTrue(view.frameScheduled);
        // isDirty is still false right after draw, so the redraw is requested by the frame
        // callback, not by draw itself.
        assertFalse(view.isDirty());
        view.frameCallback.doFrame(0L);
        assertFalse(view.frameScheduled);
        assertTrue(view.isDirty());
    }
}
