// Stand-in for the ad SDK's splash ad (ATSplashAd). loadAd answers on the main thread: loaded once
// the SDK is started, else no ad. show puts a placeholder in the given container; it is dismissed
// after 5 s or when tapped (the skip), and the listener hears onAdDismiss once.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATSDK;

public class ATSplashAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable dismissTask = this::dismiss;
    private final ATSplashAdListener listener;
    private boolean ready;
    private View shown;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener, int timeoutMs) {
        this.listener = listener;
    }

    public void loadAd() {
        main.post(() -> {
            if (!ATSDK.started) {
                listener.onNoAdError("sdk not initialized");
                return;
            }
            ready = true;
            listener.onAdLoaded(false);
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity, ViewGroup container) {
        if (!ready) {
            return;
        }
        ready = false;
        shown = ATSDK.placeholder(activity, dismissTask);
        container.addView(shown, new ViewGroup.LayoutParams(-1, -1));
        main.postDelayed(dismissTask, 5000L);
    }

    private void dismiss() {
        if (shown == null) {
            return;
        }
        main.removeCallbacks(dismissTask);
        if (shown.getParent() != null) {
            ((ViewGroup) shown.getParent()).removeView(shown);
        }
        shown = null;
        listener.onAdDismiss();
    }
}
