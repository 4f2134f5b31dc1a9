package unnamed;

import java.util.concurrent.ExecutorService;

/** Hands work between the main thread and background threads. */
public final class UiDispatcher {
    /** Background threads for network and disk work; never the main thread (ActivityGuard's pool). */
    public static final ExecutorService executor = ActivityGuard.executor;

    /** Runs the balance loader off the main thread unless the screen is already closing. */
    public static void loadBalance(android.app.Activity activity, Runnable loader) {
        ActivityGuard.runInBackground(activity, loader);
    }

    /** The update download may be looked at (MainActivity.onResume): the screen lives and the privacy terms are accepted. */
    public static boolean isDownloadCheckAllowed(android.app.Activity activity) {
        return ActivityGuard.isAlive(activity) && AppUtils.isPrivacyAccepted(activity);
    }
}
