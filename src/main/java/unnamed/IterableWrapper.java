package unnamed;

import java.util.Iterator;

public final class IterableWrapper implements SimpleSequence {
    public final Iterator iterator;

    public IterableWrapper(Iterator it) {
        this.iterator = it;
    }

    /**
     * Returns the same iterator every time, so the sequence can be traversed only once.
     */
    @Override // unnamed.SimpleSequence
    public final Iterator iterator() {
        return this.iterator;
    }
}
