package unnamed;

/** String building helpers. */
public final class Strings {
    /** prefix followed by value, e.g. concat(-1, "byteCount < 0: "). */
    public static String concat(long value, String prefix) {
        return prefix + value;
    }

    /** The items separated by ", ". */
    public static String joinToString(String[] items) {
        return String.join(", ", items);
    }

    /** Appends first, firstLabel, second, secondLabel to builder. */
    public static void appendCounts(StringBuilder builder, int first, String firstLabel, int second, String secondLabel) {
        builder.append(first).append(firstLabel).append(second).append(secondLabel);
    }

    /** prefix, value, suffix. */
    public static String concat(int value, String prefix, String suffix) {
        return prefix + value + suffix;
    }

    /** The content unit (posId, a placeholder like the app id) of a feed type: 1 the video page, 2 the home feed. */
    public static long toLong(int type) {
        return type == 1 ? 1000000001L : 1000000002L;
    }

    /** The feed type's name in the logs. */
    public static String typeName(int type) {
        return type == 1 ? "content page" : type == 2 ? "feed page" : "feed type " + type;
    }
}
