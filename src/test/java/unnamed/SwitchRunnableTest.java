/*
 * Checks that kind 1 runs a session's pending action and consumes it, so a second run does nothing
 * and the counter stays at 1.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class SwitchRunnableTest {
    @Test
    public void sessionRunsItsPendingActionOnce() {
        AtomicInteger runs = new AtomicInteger();
        UserSession session = new UserSession();
        session.pending = runs::incrementAndGet;
        new SwitchRunnable(session, 1).run();
        new SwitchRunnable(session, 1).run();
        assertEquals(1, runs.get());
    }
}
