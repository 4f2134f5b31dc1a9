package unnamed;

import android.app.Activity;
import android.util.Log;

import com.garrilor.yhsp.R;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Posted to run 20 s after a reward video starts loading (MultiTask 2). The flags are the ones
 * RewardCallbackHandler sets, in its sense: loaded, rewarded, closed and failed. A video that has
 * not loaded by then counts as failed, once, unless it was rewarded or closed meanwhile.
 */
public final class AdLoadTimeout implements Runnable {
    public final AtomicBoolean loaded;
    public final AtomicBoolean rewarded;
    public final AtomicBoolean closed;
    public final AtomicBoolean failed;
    public final AdRewardStart attempt;
    public final RewardAdAttempt listener;
    public final Activity activity;

    public AdLoadTimeout(AtomicBoolean loaded, AtomicBoolean rewarded, AtomicBoolean closed, AtomicBoolean failed,
                         AdRewardStart attempt, RewardAdAttempt listener, Activity activity) {
        this.loaded = loaded;
        this.rewarded = rewarded;
        this.closed = closed;
        this.failed = failed;
        this.attempt = attempt;
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (loaded.get() || rewarded.get() || closed.get() || !failed.compareAndSet(false, true)) {
            return;
        }
        Log.i("TakuAdReward", "load timed out");
        if (!AdSdkHelper.isBlank(attempt.attemptId)) {
            AdSdkHelper.pendingCallbacks.remove(attempt.attemptId);
        }
        AdSdkHelper.postRewardCallback(listener, activity.getString(R.string.benefit_ad_load_failed));
    }
}
