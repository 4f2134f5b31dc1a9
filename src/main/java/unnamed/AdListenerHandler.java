package unnamed;

import android.util.Log;
import android.view.ViewGroup;

import com.garrilor.yhsp.SplashActivity;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Behind the ATSplashAdListener proxy: a load posts the show, no ad ends the session, a dismissed
 * ad finishes it. Object's own methods get identity answers; any other callback is ignored.
 */
public final class AdListenerHandler implements InvocationHandler {
    public final SplashListener session;
    public final SplashActivity activity;
    public final ViewGroup container;

    public AdListenerHandler(SplashListener session, SplashActivity activity, ViewGroup container) {
        this.session = session;
        this.activity = activity;
        this.container = container;
    }

    @Override
    public final Object invoke(Object proxy, Method method, Object[] args) {
        switch (method.getName()) {
            case "onAdLoaded":
                // The flag is the SDK's isTimeout: a late load is not shown.
                SplashLauncher.handler.post(new SplashShowRunnable(Boolean.TRUE.equals(args[0]), session, activity, container));
                return null;
            case "onNoAdError":
                Log.i("TakuSplashAd", "no ad: " + args[0]);
                SplashLauncher.handler.post(new SplashTimeoutTask(session, 1));
                return null;
            case "onAdDismiss":
                SplashLauncher.handler.post(new SplashTimeoutTask(session, 2));
                return null;
            case "equals":
                return proxy == args[0];
            case "hashCode":
                return System.identityHashCode(proxy);
            case "toString":
                return "SplashAdListener@" + Integer.toHexString(System.identityHashCode(proxy));
            default:
                return null;
        }
    }
}
