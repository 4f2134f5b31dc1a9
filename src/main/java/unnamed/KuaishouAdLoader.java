/*
 * Loads an SDK content or feed page fragment through reflection and hands it to a MainScreenPart
 * on the main thread. requestFeed starts SDK init only while none is in progress, queueing
 * ActionTarget requests in pendingRequests and arming a 15-second InitTask; flushPending drains
 * that queue, either into loadFeed or into a null result for each session. loadFeed asks the load
 * manager for a fragment and, on a miss, schedules a retry through BackgroundTask; results and
 * failures both reach the session as DelayedTask(9, ...). The static fields are plain and
 * unsynchronized, shared by every caller.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInitCallback;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.SdkConfig;
import com.garrilor.yhsp.MainActivity;
import com.garrilor.yhsp.R;

import java.lang.reflect.Proxy;
import java.util.ArrayList;

/**
 * 快手内容联盟加载器，通过反射调用 sdk。
 * 内容页 fragment 取不到时每 400ms 重试，共 20 次。
 */
public abstract class KuaishouAdLoader {

    /**
     * Main-looper handler for timeouts, retries and results, so sessions receive them on the UI
     * thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set only at the end of requestFeed once init is known to be done; later requests then skip
     * the haseInit check.
     */
    public static boolean sdkInitDone = false;
    public static boolean initInProgress = false;
    /**
     * Requests waiting for init to finish; emptied only by flushPending.
     */
    public static final ArrayList<ActionTarget> pendingRequests = new ArrayList<>();
    public static InitTask pendingTimeout;

    /**
     * 入口：sdk 未初始化时先异步初始化并排队请求，初始化完成后再取内容页 fragment。
     */
    public static void requestFeed(MainActivity activity, int type, MainScreenPart session) {
        if (!sdkInitDone) {
            boolean alreadyInit = false;
            try {
                // A failed haseInit lookup or call is logged and treated as not initialized, so
                // init is attempted.
                alreadyInit = Boolean.TRUE.equals(KsAdSDK.class.getMethod("haseInit").invoke(null));
            } catch (ReflectiveOperationException | LinkageError | RuntimeException e) {
                Log.w("KuaishouContentFeed", "haseInit check failed", e);
            }
            if (!alreadyInit) {
                // The request is queued before init starts so a later flushPending includes it.
                pendingRequests.add(new ActionTarget(type, session));
                // Only the first request starts init; requests arriving while it is in progress
                // are just queued.
                if (!initInProgress) {
                    initInProgress = true;
                    try {
                        // The init callback is a dynamic proxy for KsInitCallback whose calls go
                        // to CallbackInvocationHandler with mode 0.
                        Object callback = Proxy.newProxyInstance(
                                KsInitCallback.class.getClassLoader(),
                                new Class<?>[]{KsInitCallback.class},
                                new CallbackInvocationHandler(0)
                        );
                        Object configBuilder = SdkConfig.Builder.class.getConstructor().newInstance();
                        configBuilder = SdkConfig.Builder.class.getMethod("appId", String.class)
                                .invoke(configBuilder, "YOUR_KS_APP_ID");
                        configBuilder = SdkConfig.Builder.class.getMethod("appName", String.class)
                                .invoke(configBuilder, activity.getString(R.string.app_name));
                        configBuilder = SdkConfig.Builder.class.getMethod("showNotification", Boolean.TYPE)
                                .invoke(configBuilder, Boolean.TRUE);
                        configBuilder = SdkConfig.Builder.class.getMethod("debug", Boolean.TYPE)
                                .invoke(configBuilder, Boolean.FALSE);
                        // 以下三项在部分 sdk 版本中不存在，反射不到就跳过，不影响 init。
                        configBuilder = setConfigFlag(configBuilder, "canReadMacAddress");
                        configBuilder = setConfigFlag(configBuilder, "canReadNearbyWifiList");
                        configBuilder = setConfigFlag(configBuilder, "canReadICCID");

                        configBuilder = SdkConfig.Builder.class.getMethod("setInitCallback", KsInitCallback.class)
                                .invoke(configBuilder, callback);
                        Object config = SdkConfig.Builder.class.getMethod("build").invoke(configBuilder);
                        Object initResult = KsAdSDK.class.getMethod("init",
                                Context.class, SdkConfig.class).invoke(null, activity.getApplicationContext(), config);
                        // A null or non-Boolean result counts as success; only an explicit false
                        // fails. Example: a void init returns null through reflection, so start is
                        // called.
                        boolean initOk = !(initResult instanceof Boolean) || (Boolean) initResult;
                        if (initOk) {
                        KsAdSDK.class.getMethod("start").invoke(null);
                            // This 15000 ms InitTask is removed again by flushPending.
                            pendingTimeout = new InitTask(1);
                            mainHandler.postDelayed(pendingTimeout, 15000L);
                            Log.i("KuaishouContentFeed", "sdk init started, waiting for callback");
                        } else {
                            Log.w("KuaishouContentFeed", "sdk init returned false");
                            initInProgress = false;
                            // On failure every queued session, including this one, gets a null
                            // fragment.
                            flushPending(false);
                        }
                    } catch (ReflectiveOperationException | LinkageError | RuntimeException e) {
                        Log.w("KuaishouContentFeed", "sdk init failed", e);
                        initInProgress = false;
                        flushPending(false);
                    }
                }
                return;
            }
        }
        // Reached when init had already finished or haseInit reports true; the request loads
        // immediately at attempt 0.
        sdkInitDone = true;
        loadFeed(new ActionTarget(type, session), 0);
    }

    public static void flushPending(boolean success) {
        initInProgress = false;
        if (pendingTimeout != null) {
            mainHandler.removeCallbacks(pendingTimeout);
            pendingTimeout = null;
        }
        // The queue is copied and cleared first, so iteration runs over a fixed snapshot and the
        // shared list is empty before any item is handled.
        ArrayList<ActionTarget> pending = new ArrayList<>(pendingRequests);
        pendingRequests.clear();
        for (ActionTarget item : pending) {
            if (success) {
                loadFeed(item, 0);
            } else {
                mainHandler.post(new DelayedTask(9, null, item.session));
            }
        }
    }

    public static void loadFeed(ActionTarget target, int attempt) {
        // Attempts count from 0, so attempt 19 is the twentieth and last; a miss there delivers
        // null instead of retrying.
        boolean isLast = attempt >= 19;
        Fragment contentView = null;
        int type = target.kind;
        MainScreenPart session = target.session;
        try {
            Object manager = KsAdSDK.class.getMethod("getLoadManager").invoke(null);
            if (manager == null) {
                if (isLast) Log.w("KuaishouContentFeed", "load manager unavailable");
            } else {
                // Strings.toLong(type) becomes the scene's position id, the same value logged as
                // posId.
                Object scene = KsScene.Builder.class.getConstructor(Long.TYPE)
                        .newInstance(Strings.toLong(type));
                scene = KsScene.Builder.class.getMethod("build").invoke(scene);
                String method;
                if (type == 1) {
                    method = "loadContentPage";
                } else if (type == 2) {
                    method = "loadFeedPage";
                } else {
                    // Any type other than 1 or 2 throws here; the catch below treats it as a
                    // failed attempt, so it retries until the last attempt and then delivers null.
                    throw new NullPointerException();
                }
                // The method is resolved on the manager's runtime class, not on a declared
                // interface.
                Object result = manager.getClass().getMethod(method, KsScene.class).invoke(manager, scene);
                if (result == null) {
                    if (isLast) Log.w("KuaishouContentFeed", method + " returned null (loadManager=" + manager.getClass().getName() + ")");
                } else {
                    Object fragment = result.getClass().getMethod("getFragment").invoke(result);
                    if (fragment instanceof Fragment) {
                        Log.i("KuaishouContentFeed", Strings.typeName(type) + " ready, posId=" + Strings.toLong(type));
                        contentView = (Fragment) fragment;
                    } else {
                        Log.w("KuaishouContentFeed", "unexpected fragment type: " + (fragment == null ? "null" : fragment.getClass()));
                    }
                }
            }
        } catch (ReflectiveOperationException | LinkageError | RuntimeException e) {
            Log.w("KuaishouContentFeed", "create " + Strings.typeName(type) + " failed", e);
        }
        if (contentView != null) {
            mainHandler.post(new DelayedTask(9, contentView, session));
        } else if (isLast) {
            Log.w("KuaishouContentFeed", Strings.typeName(type) + " still null after 20 attempts, posId=" + Strings.toLong(type) + " appId=YOUR_KS_APP_ID");
            mainHandler.post(new DelayedTask(9, null, session));
        } else {
            // A miss before the last attempt hands the current attempt and target to
            // BackgroundTask, posted after 400 ms.
            mainHandler.postDelayed(new BackgroundTask(attempt, 2, target), 400L);
        }
    }

    /** 反射调用 SdkConfig.Builder.<flag>(Boolean.FALSE)；sdk 缺该方法时返回 builder 原值 */
    public static Object setConfigFlag(Object builder, String flag) {
        // When the method exists its return value replaces the builder, as in the chained
        // assignments in requestFeed; exceptions thrown by the method itself arrive wrapped in
        // InvocationTargetException and also fall back to the unchanged builder.
        try {
            return SdkConfig.Builder.class.getMethod(flag, Boolean.TYPE).invoke(builder, Boolean.FALSE);
        } catch (ReflectiveOperationException e) {
            Log.i("KuaishouContentFeed", flag + " unsupported by this sdk version");
            return builder;
        }
    }
}
