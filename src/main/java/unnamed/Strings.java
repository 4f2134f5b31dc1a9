package unnamed;

/** String building helpers. */
public final class Strings {
    /** prefix followed by value, e.g. concat(-1, "byteCount < 0: "). */
    public static String concat(long value, String prefix) {
        return prefix + value;
    }

    /** prefix, value, suffix. */
    public static String concat(int value, String prefix, String suffix) {
        return prefix + value + suffix;
    }
}
