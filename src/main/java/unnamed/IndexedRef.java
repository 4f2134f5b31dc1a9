/*
 * Pairs a ValueHolder with an int index in one immutable object.
 */
package unnamed;

public final class IndexedRef {
    public final int index;
    public final ValueHolder value;

    public IndexedRef(ValueHolder valueHolder, int i) {
        super();
        this.index = i;
        this.value = valueHolder;
    }
}
