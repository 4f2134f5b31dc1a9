package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class CounterSpringStateTest {
    @Test
    public void springLagsJumpsCountsStillSamplesAndEngagesDamping() {
        CounterSpringState state = new CounterSpringState();
        state.init();
        Vec3 target = new Vec3();
        target.set(0.1, 0, 0);
        for (int i = 0; i < 10; i++) {
            state.update(target, i * 10_000_000L);
        }
        assertEquals(10, ((Counter) state.stableCount).count);
        assertFalse(((DampedSpring) state.dampingSpring).started);
        // A jump 0.91 s later: the 10 s spring moves 0.91/10.91 of the way, so the sample is not still.
        target.set(1, 0, 0);
        state.update(target, 1_000_000_000L);
        assertEquals(0.1 + 0.9 * 0.91 / 10.91, ((DampedSpring) state.velocitySpring).value.x, 1e-9);
        assertEquals(0, ((Counter) state.stableCount).count);
        // Still and settled long enough, with a small target: the damping spring takes the spring's value.
        ((Counter) state.settledCount).count = 10;
        ((Counter) state.stableCount).count = 10;
        target.setFrom(((DampedSpring) state.velocitySpring).value);
        state.update(target, 1_010_000_000L);
        assertEquals(((DampedSpring) state.velocitySpring).value.x, ((DampedSpring) state.dampingSpring).value.x, 1e-12);
    }
}
