/*
 * Wraps a Kotlin sequence so only the first iterator() call gets the wrapped sequence's iterator;
 * every later call throws.
 */
package unnamed;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.sequences.Sequence;

/** Lets its sequence be iterated once; a second iterator() throws. */
public final class OnceSequence implements Sequence {
    private final AtomicReference<Sequence> sequence;

    public OnceSequence(Sequence sequence) {
        this.sequence = new AtomicReference<>(sequence);
    }

    @Override
    public Iterator iterator() {
        // The atomic swap to null means that, even with concurrent callers, exactly one call
        // receives the sequence.
        Sequence s = sequence.getAndSet(null);
        if (s == null) {
            throw new IllegalStateException("This sequence can be consumed only once.");
        }
        return s.iterator();
    }
}
