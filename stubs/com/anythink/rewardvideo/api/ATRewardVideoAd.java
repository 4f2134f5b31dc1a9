// Stand-in for the ad SDK's reward video (ATRewardVideoAd). load answers on the main thread: loaded
// once the SDK is started, else failed. show covers the activity with a placeholder (the "video");
// after 5 s the video has played and onReward comes; a tap closes it (onRewardedVideoAdClosed),
// before the 5 s without a reward. As the network's servers do, a reward is also reported to the
// app's server (the placement's reward callback, REWARD_CALLBACK) with the local extras' attemptId,
// userId and extraData, off the main thread; show options are not kept.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATSDK;
import com.anythink.core.api.ATShowConfig;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class ATRewardVideoAd {
    /** The reward callback URL set for this app's placements in the network's dashboard. */
    public static final String REWARD_CALLBACK = "https://api.service.example/api/benefit/ad-reward/callback";
    private Map<String, Object> extra;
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
        this.extra = extra;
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
        Map<String, Object> extra = this.extra;
        if (extra != null) {
            String body = "{\"attemptId\":\"" + text(extra.get("attemptId")) + "\",\"userId\":\"" + text(extra.get("userId"))
                    + "\",\"extraData\":\"" + text(extra.get("extraData")) + "\"}";
            new Thread(() -> report(body), "ad-reward-callback").start();
        }
        listener.onReward();
    }

    private static String text(Object value) {
        return value == null ? "" : value.toString().replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private static void report(String body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(REWARD_CALLBACK).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            connection.getResponseCode();
            connection.disconnect();
        } catch (Exception ignored) {
            // An unreachable server leaves the reward unreported, as a lost callback would.
        }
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
