package unnamed;

import android.util.Log;

/** Reports a failure the app can go on without (e.g. the ANR monitor did not start). */
public final class ErrorReporter {
    public static void report(String message) {
        Log.e("ErrorReporter", message);
    }
}
