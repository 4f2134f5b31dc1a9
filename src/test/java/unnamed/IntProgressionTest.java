package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Exercises IntProgression's bounds, iteration, emptiness, equality and printing, and its refusal
 * of a zero step. items drains any Iterable into a list, so sequences compare with plain list
 * equality.
 */
public class IntProgressionTest {
    static List<Object> items(Iterable<?> it) {
        List<Object> out = new ArrayList<>();
        it.forEach(out::add);
        return out;
    }

    @Test
    public void lastSnapsToStepAndNegativeStepsCount() {
        // From 1 by 3 the values 1, 4, 7 stay within 9, and the next one, 10, passes it, so last
        // snaps to 7.
        assertEquals(Arrays.asList(1, 4, 7), items(new IntProgression(1, 9, 3)));
        assertEquals(Arrays.asList(10, 7, 4), items(new IntProgression(10, 2, -3)));
        assertFalse(new IntProgression(10, 2, -3).isEmpty());
        // A negative step with first below last yields no values.
        assertTrue(new IntProgression(2, 10, -3).isEmpty());
        // Both progressions are empty, and empty progressions are expected to be equal whatever
        // their bounds.
        assertEquals(new IntProgression(1, 0, 1), new IntProgression(5, 1, 2));
        // 1, 3, 5, 7 and 1, 4, 7 share first and last but not their elements.
        assertFalse(new IntProgression(1, 7, 2).equals(new IntProgression(1, 7, 3)));
        assertEquals("1..7", new IntProgression(1, 9, 3).toString());
    }

    @Test(expected = IllegalArgumentException.class)
    public void zeroStepIsRefused() {
        new IntProgression(1, 2, 0);
    }
}
