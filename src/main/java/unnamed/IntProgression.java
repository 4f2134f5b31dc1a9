/*
 * Holds first, last and step of an int progression and iterates them with IntProgressionIterator.
 * Empty progressions compare equal and share hash -1.
 */
package unnamed;

import java.util.Iterator;

/**
 * Immutable int progression. The constructor moves last onto the last reachable value; equals and
 * hashCode compare first, last and step.
 */
public final class IntProgression implements Iterable, ClosedRange {

    /**
     * 1..0 with step 1 is empty because first is greater than last.
     */
    public static final IntProgression EMPTY = new IntProgression(1, 0, 1);

    public final int first;
    public final int last;
    public final int step;

    public IntProgression(int first, int last, int step) {
        if (step == 0) {
            Checks.fail("Step must be non-zero.");
            throw null;
        }
        if (step == Integer.MIN_VALUE) {
            Checks.fail("Step must be greater than Int.MIN_VALUE to avoid overflow on negation.");
            throw null;
        }
        this.first = first;
        // Move last onto the last value reachable from first in steps of step.
        if (step > 0) {
            // Example: first 0, last 10, step 3 gives lastRem 1 and firstRem 0, so diff is 1 and
            // last becomes 9, the end of 0, 3, 6, 9.
            if (first < last) {
                int lastMod = last % step;
                int lastRem = lastMod < 0 ? lastMod + step : lastMod;
                int firstMod = first % step;
                int diff = (lastRem - (firstMod < 0 ? firstMod + step : firstMod)) % step;
                last -= diff < 0 ? diff + step : diff;
            }
        } else {
            if (step >= 0) {
                Checks.fail("Step is zero.");
                throw null;
            }
            // Example: first 10, last 0, step -3 gives firstRem 1 and lastRem 0, so diff is 1 and
            // last becomes 1, the end of 10, 7, 4, 1.
            if (first > last) {
                int negStep = -step;
                int firstMod = first % negStep;
                int firstRem = firstMod < 0 ? firstMod + negStep : firstMod;
                int lastMod = last % negStep;
                int diff = (firstRem - (lastMod < 0 ? lastMod + negStep : lastMod)) % negStep;
                last += diff < 0 ? diff + negStep : diff;
            }
        }
        this.last = last;
        this.step = step;
    }

    @Override
    public final boolean equals(Object a) {
        if (a instanceof IntProgression) {
            // Field comparison runs only if at least one side is non-empty, so 5..1 and 9..0 count
            // as equal.
            if (!this.isEmpty() || !((IntProgression) a).isEmpty()) {
                IntProgression other = (IntProgression) a;

                if (this.first != other.first || this.last != other.last || this.step != other.step) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        if (this.isEmpty()) {
            // A fixed hash for every empty progression matches equals, which treats all empty ones
            // as equal.
            return -1;
        } else {
            return (this.first * 31 + this.last) * 31 + this.step;
        }
    }

    public final boolean isEmpty() {
        return this.step > 0 ? this.first > this.last : this.first < this.last;
    }

    @Override
    public final Iterator iterator() {
        return new IntProgressionIterator(this.first, this.last, this.step);
    }

    @Override
    public final String toString() {
        // Step is left out, so 1..10 step 1 and 1..10 step 3 print the same.
        return this.first + ".." + this.last;
    }
}
