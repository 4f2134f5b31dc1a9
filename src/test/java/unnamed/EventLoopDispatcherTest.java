/*
 * Checks the dispatcher's private task queue. enqueueTask appends steps and grows the backing
 * array, and each processQueuedTask call runs one step in FIFO order, returning true while it ran
 * something and false once the queue is empty. dispatch and shutdown are left empty, so only the
 * queue is exercised.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class EventLoopDispatcherTest {
    @Test
    public void runsQueuedTasksInOrderAndGrowsItsQueue() {
        EventLoopDispatcher loop = new EventLoopDispatcher() {
            @Override
            public void dispatch(CoroutineContext context, Runnable runnable) {
            }

            @Override
            public void shutdown() {
            }
        };
        StringBuilder ran = new StringBuilder();
        for (int i = 0; i < 20; i++) {
            int n = i;
            // Each step appends its index, so the final string shows the order in which the steps
            // ran.
            loop.enqueueTask(new DispatchStep() {
                @Override
                public Object takeState() {
                    return null;
                }

                @Override
                public void run() {
                    ran.append(n).append(' ');
                }
            });
        }
        // Twenty queued steps leave a backing array of length 32.
        assertEquals(32, loop.taskQueue.elements.length);
        while (loop.processQueuedTask()) {
        }
        assertEquals("0 1 2 3 4 5 6 7 8 9 10 11 12 13 14 15 16 17 18 19 ", ran.toString());
        assertFalse(loop.processQueuedTask());
    }
}
