package unnamed;

import android.content.Context;

/** Start-up work that waits for privacy consent. */
public final class AdBootstrap {
    /** Guards oaidInitStarted: OAID starts once per process. */
    public static final Object OAID_LOCK = new Object();
    public static boolean oaidInitStarted;

    /**
     * Once consent is stored: crash reporting is installed (once per process, chained to the handler
     * in place) and a crash report left by an earlier run is resent in the background.
     */
    public static synchronized void installCrashReporter(Context context) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current instanceof CrashReporter || !AppUtils.isPrivacyAccepted(context)) {
            return;
        }
        Context app = context.getApplicationContext();
        Thread.setDefaultUncaughtExceptionHandler(new CrashReporter(app, current));
        UiDispatcher.executor.execute(new StartupTask(app, 0));
    }
}
