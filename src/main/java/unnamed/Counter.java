package unnamed;

/** A plain mutable count, e.g. of consecutive still samples. */
public final class Counter {
    public int count;
}
