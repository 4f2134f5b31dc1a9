package unnamed;

/**
 * One splash-ad session: the ad, its timeout on SplashLauncher.handler and its state. run() ends the
 * session once and hands off through the callback.
 */
public final class SplashListener implements Runnable {
    public final SplashCallback callback;
    /** The session's own timeout (fires 800 ms after the SDK's); removed once an ad shows. */
    public final SplashTimeoutTask timeoutRunnable = new SplashTimeoutTask(this, 3);
    /** The ATSplashAd, set by SplashActivity right after it is built. */
    public Object splashAd;
    public boolean done;
    public boolean cancelled;
    public boolean showStarted;

    public SplashListener(SplashCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        if (done) {
            return;
        }
        done = true;
        SplashLauncher.handler.removeCallbacks(timeoutRunnable);
        callback.onFinished();
    }
}
