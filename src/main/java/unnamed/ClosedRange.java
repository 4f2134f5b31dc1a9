package unnamed;

/** A range of values from a first to a last one, which may hold none. */
public interface ClosedRange {
    boolean isEmpty();
}
