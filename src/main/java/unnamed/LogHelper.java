package unnamed;

import android.util.Log;

/**
 * Debug log of one value after its message, e.g. "notifyOnSelectChanged selectedPosition:2".
 */
public final class LogHelper {

    public static void logValue(int value, String message, String tag) {
        Log.d(tag, message + value);
    }
}
