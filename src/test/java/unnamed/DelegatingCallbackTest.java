package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.View;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DelegatingCallbackTest {
    @Test
    public void committedImeContentReachesTheViewsReceiver() {
        View view = new View(RuntimeEnvironment.getApplication());
        ContentInfoCompat[] got = new ContentInfoCompat[1];
        // Saves the payload for the assertions below. Returning null tells the framework that
        // nothing is left over.
        ViewCompat.setOnReceiveContentListener(view, new String[]{"image/*"}, (v, payload) -> {
            got[0] = payload;
            return null;
        });
        Uri uri = Uri.parse("content://media/1");
        InputContentInfoCompat info = new InputContentInfoCompat(uri, new ClipDescription("gif", new String[]{"image/gif"}), null);
        // Flags 0 and no options bundle. The commit returns true once the view's receiver has been
        // handed the content.
        assertTrue(new DelegatingCallback(view, 0).onCommitContent(info, 0, null));
        assertEquals(uri, got[0].getClip().getItemAt(0).getUri());
        assertEquals(ContentInfoCompat.SOURCE_INPUT_METHOD, got[0].getSource());
    }
}
