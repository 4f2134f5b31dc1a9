/*
 * Starts the ATSDK ad SDK behind a privacy-consent gate and shows rewarded ads through reflection.
 * initSdk runs under the class lock. It checks consent, turns off a MobadsPermissionSettings
 * app-update switch and gaid upload, sets up ErrorLogger, then calls ATSDK init and start and
 * records success in initialized. showAd posts a start event to the main thread, then tries up to
 * three show overloads in turn, from a full ATShowConfig down to the bare Activity form. A missing
 * optional method in these steps ends in a log line rather than stopping the flow.
 * buildRewardParams packs reward fields into a HashMap, and postRewardCallback hands a listener
 * and a string to a task run on the main looper.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.anythink.core.api.ATSDK;
import com.anythink.core.api.ATShowConfig;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public abstract class AdSdkHelper {
    public static final ConcurrentHashMap pendingCallbacks = new ConcurrentHashMap();
    /**
     * Bound to the main looper, so tasks posted from any thread run on the UI thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Written only inside the synchronized initSdk, after start has returned, so a failed or
     * blocked attempt leaves it false and a later call tries again.
     */
    public static boolean initialized = false;

    public static synchronized boolean initSdk(Context context) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Returns false without touching initialized, so the same call succeeds once consent has
        // been given.
        if (context == null || !AppUtils.isPrivacyAccepted(context)) {
            Log.i("TakuAdReward", "sdk init blocked: privacy not accepted");
            return false;
        } else if (initialized) {
            return true;
        } else {
            if (isBlank("YOUR_TAKU_APP_ID") || isBlank("YOUR_TAKU_APP_KEY")) {
                return false;
            }
            try {
                MobadsPermissionSettings.class.getMethod("setPermissionAppUpdate", new Class[]{Boolean.TYPE}).invoke(null, new Object[]{Boolean.FALSE});
                Log.i("TakuAdReward", "baidu app-update monitoring denied");
            } catch (LinkageError | RuntimeException | ReflectiveOperationException e2) {
                Log.w("TakuAdReward", "baidu permission switch unavailable", e2);
            }
            // The permission and device-info denials run before ATSDK init and start, so they are
            // already in place when the SDK starts.
            denyDeviceInfoUpload();
            ErrorLogger.init(context);
            // Passes the application context, so the SDK keeps it rather than the caller's
            // Activity or Service.
            ATSDK.class.getMethod("init", new Class[]{Context.class, String.class, String.class}).invoke(null, new Object[]{context.getApplicationContext(), "YOUR_TAKU_APP_ID", "YOUR_TAKU_APP_KEY"});
            ATSDK.class.getMethod("start", new Class[0]).invoke(null, new Object[0]);
            initialized = true;
            Log.i("TakuAdReward", "sdk initialized");
            return true;
        }
    }

    /**
     * Turns the checked reflective failures of initSdk, including InvocationTargetException from
     * init or start, into a false result with a warning log.
     */
    public static boolean initSdkSafely(Context context) {
        try {
            return initSdk(context);
        } catch (LinkageError | ReflectiveOperationException e) {
            Log.w("TakuAdReward", "sdk init failed", e);
            return false;
        }
    }

    public static void denyDeviceInfoUpload() {
        try {
            // The same array is passed to the SDK and joined into the log text, so both always
            // name the same fields.
            String[] strArr = new String[]{"gaid"};
            ATSDK.class.getMethod("deniedUploadDeviceInfo", new Class[]{String[].class}).invoke(null, new Object[]{strArr});
            Log.i("TakuAdReward", "taku denied device info: ".concat(Strings.joinToString(strArr)));
        } catch (RuntimeException | ReflectiveOperationException e) {
            Log.w("TakuAdReward", "deniedUploadDeviceInfo unavailable: ".concat(e.getClass().getSimpleName()));
        }
    }

    /**
     * getMethod finds only public methods, inherited ones included. The result is false both when
     * the method is absent and when it throws, since InvocationTargetException is a
     * ReflectiveOperationException.
     */
    public static boolean invokeMethod(Object obj, String methodName, Class[] clsArr, Object... objArr) {
        try {
            obj.getClass().getMethod(methodName, clsArr).invoke(obj, objArr);
            return true;
        } catch (ReflectiveOperationException e) {
            Log.w("TakuAdReward", methodName.concat(" method unavailable"), e);
            return false;
        }
    }

    /**
     * A null result means either a failed call or a method that returned null or void; callers
     * can't tell these apart.
     */
    public static Object invokeNoArgMethod(Object obj, String methodName) {
        try {
            return obj.getClass().getMethod(methodName, new Class[0]).invoke(obj, new Object[0]);
        } catch (ReflectiveOperationException e) {
            Log.w("TakuAdReward", methodName.concat(" invoke failed"), e);
            return null;
        }
    }

    public static void showAd(Object rewardAd, final Activity activity, final String scenarioId, String showCustomExt, final RewardAdAttempt listener) {
        // The start event is posted before any show attempt, so it reaches the listener even if
        // every show path fails.
        mainHandler.post(new RewardAdEventTask(listener, 1));
        if (!isBlank(showCustomExt)) {
            try {
                // Builder chain: new Builder, optional scenarioId, showCustomExt, build. The
                // result is passed to show(Activity, ATShowConfig), and any exception drops
                // through to the plain overloads below.
                Object newInstance = ATShowConfig.Builder.class.getConstructor(new Class[0]).newInstance(new Object[0]);
                if (!isBlank(scenarioId)) {
                    newInstance = ATShowConfig.Builder.class.getMethod("scenarioId", new Class[]{String.class}).invoke(newInstance, new Object[]{scenarioId});
                }
                Class[] clsArr = new Class[]{Activity.class, ATShowConfig.class};
                Object[] objArr = new Object[2];
                objArr[0] = activity;
                objArr[1] = ATShowConfig.Builder.class.getMethod("build", new Class[0]).invoke(ATShowConfig.Builder.class.getMethod("showCustomExt", new Class[]{String.class}).invoke(newInstance, new Object[]{showCustomExt}), new Object[0]);
                rewardAd.getClass().getMethod("show", clsArr).invoke(rewardAd, objArr);
                Log.i("TakuAdReward", "show with config, showCustomExt=".concat(maskSecret(showCustomExt)));
                return;
            } catch (RuntimeException | LinkageError | ReflectiveOperationException e) {
                Log.w("TakuAdReward", "ATShowConfig unavailable, falling back: ".concat(e.getClass().getSimpleName()));
            }
        }
        // Short-circuit: with a blank scenarioId the scenario overload is never tried. Example:
        // scenarioId "" and showCustomExt "" go straight to show(activity).
        if (isBlank(scenarioId) || !invokeMethod(rewardAd, "show", new Class[]{Activity.class, String.class}, activity, scenarioId)) {
            Log.i("TakuAdReward", "show without scenario invoked=" + invokeMethod(rewardAd, "show", new Class[]{Activity.class}, activity));
            return;
        }
        Log.i("TakuAdReward", "show with scenario");
    }

    public static boolean isBlank(String str) {
        return str == null || str.trim().isEmpty();
    }

    /**
     * Keeps at most the last six characters. Example: "abcdefghij" gives "***efghij", and "abc"
     * gives "***abc".
     */
    public static String maskSecret(String str) {
        if (str.isEmpty()) {
            return "";
        }
        return "***".concat(str.substring(Math.max(0, str.length() - 6)));
    }

    /**
     * Each value is stored under both snake_case and camelCase keys. adExtraData also goes under a
     * user_custom_data pair.
     */
    public static HashMap buildRewardParams(AdRewardStart attempt) {
        // Null fields from attempt are stored as null values, which HashMap accepts.
        HashMap hashMap = new HashMap();
        String str = attempt.accountId;
        hashMap.put("user_id", str);
        hashMap.put("userId", str);
        String str2 = attempt.adExtraData;
        hashMap.put("extra_data", str2);
        hashMap.put("extraData", str2);
        hashMap.put("user_custom_data", str2);
        hashMap.put("userCustomData", str2);
        hashMap.put("attemptId", attempt.attemptId);
        return hashMap;
    }

    public static void postRewardCallback(RewardAdAttempt listener, String str) {
        // Code 25 selects the DelayedTask job. Posting it lets callers on any thread deliver the
        // result on the main looper.
        mainHandler.post(new DelayedTask(25, listener, str));
    }
}
