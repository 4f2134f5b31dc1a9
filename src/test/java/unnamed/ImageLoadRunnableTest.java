/*
 * Checks that an image-load task counts down a shared pending counter only when its generation
 * matches the card group's current one. The task that brings the counter to zero is expected to
 * clear the group's loading flag. A stale task is expected to leave both the counter and the flag
 * untouched.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import com.garrilor.yhsp.MainActivity;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageLoadRunnableTest {
    @Test
    public void lastCoverOfTheNewestLoadLetsTheNextLoadStart() {
        HomeCardGroup cards = new HomeCardGroup();
        cards.activity = Robolectric.buildActivity(MainActivity.class).get();
        cards.cardImages = new ImageView[10];
        // Generation 3 marks the newest load, so the task built with 2 below changes nothing and
        // pending stays at 2. The two tasks of generation 3 then take it to 1 and 0.
        cards.generation = 3;
        cards.loading = true;
        VideoCard[] items = {new VideoCard("a", "", 2), new VideoCard("b", "", 2)};
        AtomicInteger pending = new AtomicInteger(2);
        new ImageLoadRunnable(cards, items[0], 2, 0, items, pending).run(); // an older load: dropped
        new ImageLoadRunnable(cards, items[0], 3, 0, items, pending).run();
        assertEquals(1, pending.get());
        assertTrue(cards.loading);
        new ImageLoadRunnable(cards, items[1], 3, 1, items, pending).run();
        assertFalse(cards.loading);
    }
}
