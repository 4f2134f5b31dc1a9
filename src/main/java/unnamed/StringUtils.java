package unnamed;

/** Small string joins used by the coin-log and withdrawal screens. */
public final class StringUtils {
    /** first, separator, second: join("10:00", "  |  ", "balance 5") is "10:00  |  balance 5". */
    public static String join(String first, String separator, String second) {
        return first + separator + second;
    }

    /** first followed by second: concat("+", "30") is "+30". */
    public static String concat(String first, String second) {
        return first + second;
    }

    /** Appends value and suffix to builder and returns the whole text. */
    public static String appendToString(int value, StringBuilder builder, String suffix) {
        return builder.append(value).append(suffix).toString();
    }

    /** value followed by its unit: withUnit("0.38", "元") is "0.38元". */
    public static String withUnit(String value, String unit) {
        return value + unit;
    }
}
