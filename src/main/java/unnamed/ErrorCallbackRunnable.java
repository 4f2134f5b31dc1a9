/*
 * Delivers an exception to a network callback when run, choosing between two static handlers by
 * kind: zero calls one and any other value calls the other.
 */
package unnamed;

public final class ErrorCallbackRunnable implements Runnable {
    public final int kind;
    public final com.sigmob.sdk.base.network.e.b callback;
    public final Exception error;

    public ErrorCallbackRunnable(com.sigmob.sdk.base.network.e.b callback, Exception error, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.error = error;
    }

    @Override
    public void run() {
        if (kind != 0) {
            com.sigmob.sdk.base.network.e.d(callback, error);
        } else {
            com.sigmob.sdk.base.network.e.c(callback, error);
        }
    }
}
