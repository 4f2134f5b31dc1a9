package unnamed;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/** The WeChat API and the screen its sign-in answer goes to. */
public final class ActivityUtils {
    public static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * The screen that asked WeChat for a sign-in (set in onResume, cleared in onDestroy). One field
     * for LoginActivity and MainActivity, so an answer reaches one screen, once.
     */
    public static StatusListener currentActivity;
    /** An answer that came while no screen was registered; taken by deliverPendingAnswer. */
    public static String pendingCode;
    public static String pendingFailure;

    public static IWXAPI getWxApi(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, WX_APP_ID, true);
        api.registerApp(WX_APP_ID);
        return api;
    }

    /** WXEntryActivity: hands WeChat's sign-in answer (a code, else the failure message) to the current screen. */
    public static void deliverWechatAnswer(String code, String failure) {
        StatusListener listener = currentActivity;
        if (listener == null) {
            pendingCode = code;
            pendingFailure = failure;
        } else if (code != null) {
            listener.onSuccess(code);
        } else {
            listener.onFailure(failure);
        }
    }

    /**
     * onResume: an answer kept while no screen was registered (the screen was recreated meanwhile)
     * goes to listener now. True when one was delivered, so no "no answer" fallback is needed.
     */
    public static boolean deliverPendingAnswer(StatusListener listener) {
        String code = pendingCode, failure = pendingFailure;
        if (code == null && failure == null) {
            return false;
        }
        pendingCode = null;
        pendingFailure = null;
        if (code != null) {
            listener.onSuccess(code);
        } else {
            listener.onFailure(failure);
        }
        return true;
    }

    /** Removes the reward video's loading overlay (BenefitPage.startAdReward) if it is up. */
    public static void removeAdLoadingOverlay(android.app.Activity activity) {
        if (activity == null) {
            return;
        }
        android.view.ViewGroup decor = (android.view.ViewGroup) activity.getWindow().getDecorView();
        android.view.View overlay = decor.findViewById(com.garrilor.yhsp.R.id.ad_loading_overlay);
        if (overlay != null) {
            decor.removeView(overlay);
        }
    }
}
