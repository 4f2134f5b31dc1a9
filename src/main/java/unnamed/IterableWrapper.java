/*
 * Exposes an existing iterator as a Kotlin Sequence. Each iterator() call returns that same
 * iterator, so it can be walked only once.
 */
package unnamed;

import java.util.Iterator;

import kotlin.sequences.Sequence;

public final class IterableWrapper implements Sequence {
    public final Iterator iterator;

    public IterableWrapper(Iterator it) {
        this.iterator = it;
    }

    @Override // kotlin.sequences.Sequence
    public final Iterator iterator() {
        return this.iterator;
    }
}
