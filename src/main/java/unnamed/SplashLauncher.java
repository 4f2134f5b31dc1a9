package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;

import com.garrilor.yhsp.SplashActivity;

/** Shows a loaded splash ad. */
public final class SplashLauncher {
    /** The one main-looper Handler of the splash ad: its timeout is posted on and removed from it. */
    public static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Puts the ad into container through ATSplashAd.show(Activity, ViewGroup); a show that fails
     * ends the session. flags: callers pass 0.
     */
    public static void show(SplashActivity activity, ViewGroup container, SplashListener session, Object splashAd, int flags) {
        if (session.done || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        try {
            splashAd.getClass().getMethod("show", Activity.class, ViewGroup.class).invoke(splashAd, activity, container);
            Log.i("TakuSplashAd", "splash ad shown");
        } catch (ReflectiveOperationException | LinkageError | RuntimeException e) {
            Log.w("TakuSplashAd", "show failed", e);
            session.run();
        }
    }
}
