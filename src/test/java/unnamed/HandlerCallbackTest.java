/*
 * Checks the message callback. A message whose what is not 0 gets false, so the Handler deals with
 * it. For what 0 the obj is cast and used: a String fails the cast, and null fails with a
 * NullPointerException.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HandlerCallbackTest {
    @Test
    public void leavesOtherMessagesToTheHandlerAndFailsOnWhatZero() {
        HandlerCallback callback = new HandlerCallback(new CallbackHolder());
        Message other = Message.obtain();
        other.what = 1;
        assertFalse(callback.handleMessage(other));
        // A freshly obtained message has what 0, so this one takes the handling path.
        Message zero = Message.obtain();
        zero.obj = "payload";
        assertThrows(ClassCastException.class, () -> callback.handleMessage(zero));
        zero.obj = null;
        assertThrows(NullPointerException.class, () -> callback.handleMessage(zero));
    }
}
