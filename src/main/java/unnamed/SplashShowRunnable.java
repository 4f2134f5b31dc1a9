/*
 * Runs one of two deferred steps, chosen by which constructor built it. Mode 0 removes an ad token
 * from a page's in-flight set and passes the risk report result on to the page. Mode 1 shows a
 * loaded splash ad only if the listener has neither finished nor started showing and the activity
 * is still alive. It checks readiness by reflection and falls back to listener.run on any failure.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.garrilor.yhsp.SplashActivity;

import java.lang.reflect.Method;

public final class SplashShowRunnable implements Runnable {
    public final int mode;
    public final boolean flag;
    public final Object base;
    public final Object primary;
    public final Object secondary;

    /**
     * The cancelled flag and the result are forwarded unchanged, and AdRewardStatus.unavailable()
     * is always supplied as the reward status.
     */
    public SplashShowRunnable(BenefitPage page, String adToken, boolean cancelled, RiskReportResult result) {
        mode = 0;
        base = page;
        primary = adToken;
        flag = cancelled;
        secondary = result;
    }

    public SplashShowRunnable(boolean started, SplashListener listener, SplashActivity activity, ViewGroup container) {
        mode = 1;
        flag = started;
        base = listener;
        primary = activity;
        secondary = container;
    }

    @Override
    public void run() {
        int currentMode = mode;
        Object left = secondary;
        Object middle = primary;
        Object owner = base;
        boolean cancelled = flag;

        if (currentMode == 0) {
            BenefitPage page = (BenefitPage) owner;
            String adToken = (String) middle;
            RiskReportResult result = (RiskReportResult) left;
            // The token is removed before handleAdResult runs, so that call no longer sees the
            // attempt as in flight.
            page.inFlightAttempts.remove(adToken);
            page.handleAdResult(adToken, cancelled, result, AdRewardStatus.unavailable());
            return;
        }

        SplashListener listener = (SplashListener) owner;
        SplashActivity activity = (SplashActivity) middle;
        ViewGroup container = (ViewGroup) left;

        if (cancelled || listener.done || listener.showStarted) {
            Log.i("TakuSplashAd", "skip show timedOut=" + cancelled + " done=" + listener.done + " showStarted=" + listener.showStarted);
            return;
        }
        // This check also stops silently when the activity is finishing or destroyed.
        if (listener.done || listener.showStarted || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        try {
            Object adObject = listener.splashAd;
            // isAdReady is looked up by name on the runtime class, so any ad object with a public
            // no-argument isAdReady works. A null or non-Boolean result counts as not ready.
            Method isAdReady = adObject.getClass().getMethod("isAdReady");
            Object ready = isAdReady.invoke(adObject);
            if (!Boolean.TRUE.equals(ready)) {
                Log.i("TakuSplashAd", "ad not ready on loaded callback");
                listener.run();
                return;
            }

            // showStarted is set and the pending timeout removed before the ad is shown, so a
            // repeated run of this runnable stops at the first check.
            listener.showStarted = true;
            SplashLauncher.handler.removeCallbacks(listener.timeoutRunnable);
            listener.callback.onLoaded();
            container.setVisibility(View.VISIBLE);
            // The show step is posted to the container, so it runs on a later pass after the
            // container has been made visible.
            container.post(new NativeAdTask(activity, container, listener, adObject));
        } catch (ReflectiveOperationException | LinkageError | RuntimeException err) {
            Log.w("TakuSplashAd", "show failed", err);
            listener.run();
        }
    }
}
