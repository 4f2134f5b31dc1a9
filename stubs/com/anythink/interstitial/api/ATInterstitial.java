// Stand-in for the ad SDK's interstitial (ATInterstitial). load answers on the main thread: loaded
// once the SDK is started, else failed. show covers the activity with a placeholder; a tap closes it
// and the listener hears onInterstitialAdClose.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATSDK;

public class ATInterstitial {
    private final Handler main = new Handler(Looper.getMainLooper());
    private ATInterstitialListener listener;
    private boolean ready;
    private View shown;

    public ATInterstitial(Context context, String placementId) {
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        main.post(() -> {
            if (!ATSDK.started) {
                listener.onInterstitialAdLoadFail("sdk not initialized");
                return;
            }
            ready = true;
            listener.onInterstitialAdLoaded();
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        if (!ready) {
            return;
        }
        ready = false;
        shown = ATSDK.placeholder(activity, this::close);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(shown, new ViewGroup.LayoutParams(-1, -1));
    }

    private void close() {
        if (shown == null) {
            return;
        }
        ((ViewGroup) shown.getParent()).removeView(shown);
        shown = null;
        listener.onInterstitialAdClose();
    }
}
