// Stand-in for the ad SDK's reward video (ATRewardVideoAd). load answers on the main thread: loaded
// once the SDK is started, else failed. show covers the activity with a placeholder (the "video");
// after 5 s the video has played and onReward comes; a tap closes it (onRewardedVideoAdClosed),
// before the 5 s without a reward. The local extras and show options feed the ad network's
// server-side reward callback, which is not here, so they are not kept.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATSDK;
import com.anythink.core.api.ATShowConfig;

import java.util.Map;

public class ATRewardVideoAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable rewardTask = this::reward;
    private ATRewardVideoListener listener;
    private boolean ready;
    private View shown;

    public ATRewardVideoAd(Context context, String placementId) {
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> extra) {
    }

    public boolean isAdReady() {
        return ready;
    }

    public void load() {
        main.post(() -> {
            if (!ATSDK.started) {
                listener.onRewardedVideoAdFailed("sdk not initialized");
                return;
            }
            ready = true;
            listener.onRewardedVideoAdLoaded();
        });
    }

    public void show(Activity activity) {
        if (!ready) {
            return;
        }
        ready = false;
        shown = ATSDK.placeholder(activity, this::close);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(shown, new ViewGroup.LayoutParams(-1, -1));
        main.postDelayed(rewardTask, 5000L);
    }

    public void show(Activity activity, String scenarioId) {
        show(activity);
    }

    public void show(Activity activity, ATShowConfig config) {
        show(activity);
    }

    private void reward() {
        listener.onReward();
    }

    private void close() {
        if (shown == null) {
            return;
        }
        main.removeCallbacks(rewardTask);
        ((ViewGroup) shown.getParent()).removeView(shown);
        shown = null;
        listener.onRewardedVideoAdClosed();
    }
}
