package unnamed;

/** Android's SDK_INT, or null off Android (read by reflection, as on a plain JVM there is no Build). */
public final class SdkVersion {
    public static final Integer value = read();

    private static Integer read() {
        try {
            Object v = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
            return v instanceof Integer && (Integer) v > 0 ? (Integer) v : null;
        } catch (Throwable e) {
            return null;
        }
    }
}
