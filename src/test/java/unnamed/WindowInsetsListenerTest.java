/*
 * Checks that WindowInsetsListener adds its first constructor argument to the 24 px status-bar top
 * inset and writes the sum to the view. The test expects the sum in the top margin when the second
 * argument is 0, and in the top padding when it is 1.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.graphics.Insets;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WindowInsetsListenerTest {
    @Test
    public void statusBarInsetPlusOffsetBecomesTopMarginOrTopPadding() {
        WindowInsets insets = new WindowInsets.Builder().setInsets(WindowInsets.Type.statusBars(), Insets.of(0, 24, 0, 0)).build();
        View view = new View(RuntimeEnvironment.getApplication());
        view.setLayoutParams(new ViewGroup.MarginLayoutParams(10, 10));
        new WindowInsetsListener(8, 0).onApplyWindowInsets(view, insets);
        assertEquals(32, ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).topMargin);
        // The same view and insets are reused, so 24 + 5 = 29 is expected as the top padding.
        new WindowInsetsListener(5, 1).onApplyWindowInsets(view, insets);
        assertEquals(29, view.getPaddingTop());
    }
}
