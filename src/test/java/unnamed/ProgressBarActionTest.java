/*
 * Runs the four kinds of ProgressBarAction on a ContentLoadingProgressBar attached to a live
 * activity. Kinds 0 and 1 change the bar's visibility at once. Kinds 2 and 3 take effect only once
 * the main looper runs the work they post.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.core.widget.ContentLoadingProgressBar;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProgressBarActionTest {
    @Test
    public void hidesAndShowsTheBar() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ContentLoadingProgressBar bar = new ContentLoadingProgressBar(activity);
        // Attaching the bar lets the work it posts run on the main looper; a view that is not
        // attached would hold that work back.
        activity.setContentView(bar);
        new ProgressBarAction(bar, 0).run();
        assertEquals(View.GONE, bar.getVisibility());
        new ProgressBarAction(bar, 1).run();
        assertEquals(View.VISIBLE, bar.getVisibility());
        new ProgressBarAction(bar, 2).run();
        // Kind 2's hide takes effect only when the looper drains its queue.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, bar.getVisibility());
        // show() waits its minimum delay (500 ms) before the bar appears.
        new ProgressBarAction(bar, 3).run();
        // At 100 ms the delay has not passed yet. The later 500 ms takes the clock to 600 ms, past
        // the delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.GONE, bar.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, bar.getVisibility());
    }
}
