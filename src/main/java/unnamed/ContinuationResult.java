package unnamed;

/** A pair of two values. */
public final class ContinuationResult {
    public final Object first;
    public final Object second;

    public ContinuationResult(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
