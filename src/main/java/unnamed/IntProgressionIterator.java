/*
 * Yields the ints from a first value to last, moving by step; the constructor decides up front
 * whether any value exists.
 */
package unnamed;

import java.util.NoSuchElementException;

import kotlin.collections.IntIterator;

public final class IntProgressionIterator extends IntIterator {
    public final int step;
    public final int last;
    public boolean hasNextFlag;
    public int nextValue;

    public IntProgressionIterator(int i, int i2, int i3) {
        this.step = i3;
        this.last = i2;
        boolean z = false;
        // A positive step needs first <= last, otherwise first >= last; e.g. (5, 1, -2) is
        // non-empty.
        if (i3 > 0 ? i <= i2 : i >= i2) {
            z = true;
        }
        this.hasNextFlag = z;
        this.nextValue = !z ? i2 : i;
    }

    @Override
    public final boolean hasNext() {
        return this.hasNextFlag;
    }

    @Override
    public final int nextInt() {
        int i = this.nextValue;
        // Stopping relies on nextValue hitting last exactly; (1, 5, 2) yields 1, 3, 5, then a
        // further call throws.
        if (i == this.last) {
            if (this.hasNextFlag) {
                this.hasNextFlag = false;
            } else {
                throw new NoSuchElementException();
            }
        } else {
            this.nextValue = this.step + i;
        }
        return i;
    }
}
