/*
 * Acts as a dynamic-proxy listener for a reward video and picks the callback by method name, so
 * any interface with these method names can be served. Each callback updates shared AtomicBoolean
 * flags and posts events to the main-thread handler. The flags are passed in rather than created
 * here, so the creating code can share them, and their order decides which single event reaches
 * the listener. A load success shows the ad at once, a reward cancels the load timeout, and a load
 * failure reports an error only if nothing else has happened. Every call is logged and answered
 * with a default return value.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.garrilor.yhsp.MainActivity;
import com.garrilor.yhsp.R;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

public final class RewardCallbackHandler implements InvocationHandler {
    public final Object ad;
    public final Activity activity;
    public final AtomicBoolean closed;
    public final AtomicBoolean failed;
    public final AtomicBoolean loaded;
    public final AtomicBoolean rewarded;
    public final AdRewardStart attempt;
    public final RewardAdAttempt listener;
    /**
     * Only element 0 is used: the pending load timeout, removed on load, load failure or reward.
     */
    public final Runnable[] timeouts;

    public RewardCallbackHandler(AtomicBoolean rewarded, Runnable[] timeouts, AdRewardStart attempt, AtomicBoolean closed, RewardAdAttempt listener, AtomicBoolean loaded, Object ad, MainActivity activity, AtomicBoolean failed) {
        this.rewarded = rewarded;
        this.timeouts = timeouts;
        this.attempt = attempt;
        this.closed = closed;
        this.listener = listener;
        this.loaded = loaded;
        this.ad = ad;
        this.activity = activity;
        this.failed = failed;
    }

    @Override
    public final Object invoke(Object proxy, Method method, Object[] args) {
        String attemptId = attempt.attemptId;
        Handler handler = AdSdkHelper.mainHandler;
        String name = method.getName();
        // Every callback is logged with its arguments before handling, including names that match
        // nothing below.
        StringBuilder builder = new StringBuilder("callback ").append(name).append(" args=");
        builder.append((args == null || args.length == 0) ? "[]" : Arrays.toString(args));
        Log.i("TakuAdReward", builder.toString());
        // Names not listed keep -1, change no state and only get the default return value.
        int callbackIndex = -1;
        switch (name) {
            case "onRewardFailed":
                callbackIndex = 0;
                break;
            case "onRewardedVideoAdClosed":
                callbackIndex = 1;
                break;
            case "onRewardedVideoAdFailed":
                callbackIndex = 2;
                break;
            case "onRewardedVideoAdLoaded":
                callbackIndex = 3;
                break;
            case "onAgainReward":
                callbackIndex = 4;
                break;
            case "onRewardedVideoAdPlayFailed":
                callbackIndex = 5;
                break;
            case "onReward":
                callbackIndex = 6;
                break;
            case "onAgainRewardFailed":
                callbackIndex = 7;
                break;
        }
        switch (callbackIndex) {
            case 0:
            case 7:
                Log.i("TakuAdReward", "reward failed signal from adsource");
                break;
            case 1:
                // A close counts only if no reward came first. compareAndSet lets event 0 be
                // posted at most once, even if the SDK repeats the callback.
                if (!rewarded.get() && closed.compareAndSet(false, true)) {
                    handler.post(new RewardAdEventTask(listener, 0));
                }
                break;
            case 2:
                // The load timeout is cancelled whatever the flags say.
                handler.removeCallbacks(timeouts[0]);
                // failed is claimed first, so a repeated failure never reports twice. The error is
                // posted only if no reward or close has happened, and the pending entry for a
                // non-blank attemptId is dropped first.
                if (this.failed.compareAndSet(false, true) && !rewarded.get() && !closed.get()) {
                    if (!AdSdkHelper.isBlank(attemptId)) {
                        AdSdkHelper.pendingCallbacks.remove(attemptId);
                    }
                    AdSdkHelper.postRewardCallback(listener, activity.getString(R.string.benefit_ad_load_failed));
                }
                break;
            case 3:
                // Loaded is marked and the timeout cancelled before showing, so the load timeout
                // is no longer pending once the ad is displayed.
                this.loaded.set(true);
                handler.removeCallbacks(timeouts[0]);
                AdSdkHelper.showAd(this.ad, activity, attempt.adScenarioId, attemptId, listener);
                break;
            case 4:
            case 6:
                // onReward and onAgainReward both set rewarded first; this later stops a close or
                // load failure from posting their own events.
                rewarded.set(true);
                handler.removeCallbacks(timeouts[0]);
                if (!AdSdkHelper.isBlank(attemptId)) {
                    AdSdkHelper.pendingCallbacks.remove(attemptId);
                }
                // Ordering example: close then reward posts only event 0, because the close saw
                // rewarded false. Reward then close posts only event 2, because the close sees
                // rewarded true.
                if (closed.get()) {
                    Log.i("TakuAdReward", "late onReward after close, existing claim will settle it");
                    break;
                } else {
                    handler.post(new RewardAdEventTask(listener, 2));
                    break;
                }
            case 5:
                // A play failure on one source only logs; no flag changes and the listener hears
                // nothing.
                Log.i("TakuAdReward", "play failed on one adsource, waiting for fallback");
                break;
        }
        // A proxy must return a value that fits the method's return type. Primitives get their
        // zero value, false for boolean, because a null there would throw on unboxing; object
        // types get null.
        Class returnType = method.getReturnType();
        if (returnType.isPrimitive()) {
            if (returnType == Boolean.TYPE) {
                return Boolean.FALSE;
            }
            if (returnType == Character.TYPE) {
                return (char) 0;
            }
            if (returnType == Byte.TYPE) {
                return (byte) 0;
            }
            if (returnType == Short.TYPE) {
                return (short) 0;
            }
            if (returnType == Integer.TYPE) {
                return 0;
            }
            if (returnType == Long.TYPE) {
                return 0L;
            }
            if (returnType == Float.TYPE) {
                return Float.valueOf(0.0f);
            }
            if (returnType == Double.TYPE) {
                return Double.valueOf(0.0d);
            }
        }
        return null;
    }
}
