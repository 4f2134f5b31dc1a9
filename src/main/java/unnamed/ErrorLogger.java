package unnamed;

import android.util.Log;

/** App-wide helpers; log records a caught error. */
public final class ErrorLogger {
    public static void log(Throwable e) {
        Log.w("ErrorLogger", e);
    }

    // Throws the failure of a resumed result (a FailureResult); any other value passes.
    public static void checkResult(Object result) {
        if (result instanceof FailureResult) {
            throw ErrorLogger.<RuntimeException>sneaky(((FailureResult) result).exception);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T sneaky(Throwable t) throws T {
        throw (T) t;
    }
}
