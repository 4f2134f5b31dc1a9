/*
 * Checks that onReceiveContent hands back the very payload it receives, a clipboard text item
 * here, which leaves all of the content for the view's own handling.
 */
package unnamed;

import static org.junit.Assert.assertSame;

import android.content.ClipData;

import androidx.core.view.ContentInfoCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContentReceiveBehaviorTest {
    @Test
    public void leavesEveryPayloadToTheView() {
        ContentInfoCompat payload = new ContentInfoCompat.Builder(ClipData.newPlainText("l", "t"), ContentInfoCompat.SOURCE_CLIPBOARD).build();
        assertSame(payload, new ContentReceiveBehavior().onReceiveContent(payload));
    }
}
