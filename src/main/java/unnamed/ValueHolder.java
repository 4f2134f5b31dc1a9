package unnamed;

/** The value an IndexedRef points at. */
public class ValueHolder {
}
