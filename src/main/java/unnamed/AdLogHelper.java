package unnamed;

/** The log tag of the ad and device-id helpers. */
public final class AdLogHelper {
    public static String getTag() {
        return "AdLog";
    }
}
