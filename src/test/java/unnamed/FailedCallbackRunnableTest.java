/*
 * Checks that running the callback passes the code and message on to the installed handler's a.
 * The test handler throws after recording them, and run still returns normally.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import com.aegis.verbanr.VerbAnrHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FailedCallbackRunnableTest {
    @Test
    public void failureGoesToTheHandlerAndItsOwnFailureIsSwallowed() {
        StringBuilder got = new StringBuilder();
        // Assigns the static handler field, and the assignment stays in effect after this test.
        VerbAnrHandler.c = new VerbAnrHandler() {
            @Override public void a(int code, String message) {
                got.append(code).append(message);
                throw new IllegalStateException();
            }
        };
        new FailedCallbackRunnable(3, "dump failed").run();
        assertEquals("3dump failed", got.toString());
    }
}
