package unnamed;

import android.view.View;

import com.garrilor.yhsp.SplashActivity;

/** What the privacy dialog and the splash-ad session tell SplashActivity. */
public final class SplashCallback {
    public final SplashActivity activity;

    public SplashCallback(SplashActivity activity) {
        this.activity = activity;
    }

    /** Privacy accepted: the ad flow starts. */
    public final void onAgreed() {
        activity.startSplashAd();
    }

    /**
     * An ad is about to show: the system splash is released, the logo stops covering the ad and the
     * 6.5 s fallback is cancelled, so the ad runs until it closes or the session ends.
     */
    public final void onLoaded() {
        activity.adShown = true;
        activity.keepOnScreen = false;
        activity.mainHandler.removeCallbacks(activity.proceedRunnable);
        if (activity.interstitialLogo != null) {
            activity.interstitialLogo.setVisibility(View.GONE);
        }
    }

    /** The session ended (closed, no ad, timed out): hand off to the main screen. */
    public final void onFinished() {
        activity.navigateToMain();
    }
}
