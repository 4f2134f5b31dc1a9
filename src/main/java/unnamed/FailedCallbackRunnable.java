/*
 * Carries a code and message into a Runnable that, when run, forwards them to the static
 * VerbAnrHandler instance if one is set. Any exception that call throws is logged.
 */
package unnamed;

import com.aegis.verbanr.VerbAnrHandler;

public final class FailedCallbackRunnable implements Runnable {
    public final int code;
    public final String message;

    public FailedCallbackRunnable(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public final void run() {
        try {
            VerbAnrHandler handler = VerbAnrHandler.c;
            if (handler != null) {
                handler.a(this.code, this.message);
            }
        } catch (Throwable e) {
            ApiHelper.logError("VerbAnrHandler", "obtainFailedCallback() >>> failed.", e);
        }
    }
}
