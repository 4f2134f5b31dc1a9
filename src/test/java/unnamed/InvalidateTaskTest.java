/*
 * Runs the task's two kinds against a ComputableLiveData whose executor runs work inline and whose
 * compute counts its calls. Kind 0 is expected to compute only while the data is invalid, and kind
 * 1 to invalidate it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import androidx.lifecycle.ComputableLiveData;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InvalidateTaskTest {
    @Test
    public void refreshComputesOnceAndInvalidationRecomputesWhileObserved() {
        AtomicInteger computed = new AtomicInteger();
        ComputableLiveData<Integer> data = new ComputableLiveData<Integer>(Runnable::run) {
            @Override
            protected Integer compute() {
                return computed.incrementAndGet();
            }
        };
        new InvalidateTask(data, 0).run();
        new InvalidateTask(data, 0).run(); // no longer invalid: nothing to compute
        assertEquals(1, computed.get());
        // Observing makes the data active, but nothing is invalid at that moment, so the count
        // reaches 2 rather than 3, and only through kind 1.
        data.getLiveData().observeForever(value -> { });
        new InvalidateTask(data, 1).run();
        assertEquals(2, computed.get());
    }
}
