/*
 * Acts as the InvocationHandler behind dynamic proxies for ad callbacks, and its kind picks the
 * behavior. Kind 0 sends banner events to a LazyViewHolder's activity, kind 1 updates AppHelper's
 * interstitial flags, and any other kind hides a ViewGroup slot when its close button is clicked.
 * Callbacks are matched by method name only, so a method with an unmatched name does nothing. Each
 * branch then returns false for a boolean return type, a boxed 0 for any other non-void primitive,
 * and null otherwise.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public final class AdCallbackHandler implements InvocationHandler {
    public final Object target;
    public final int kind;

    public AdCallbackHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj, Method method, Object[] args) {
        int kind = this.kind;
        Object target = this.target;
        Object out = null;
        switch (kind) {
            case 0: {
                // Here target must be a LazyViewHolder, or the cast throws. Every banner update
                // goes through runOnUiThread, so BannerStateUpdater runs on the activity's UI
                // thread whichever thread calls the proxy.
                LazyViewHolder holder = (LazyViewHolder) target;
                Activity activity = holder.activity;
                String name = method.getName();
                switch (name) {
                    case "onBannerFailed": {
                        String reason;
                        // The logged reason is the first argument turned into a string and cut to
                        // 160 characters, so a 200-character message logs only its first 160. A
                        // null array, an empty array or a null first argument each log an empty
                        // reason.
                        if (args != null && args.length != 0) {
                            Object first = args[0];
                            if (first != null) {
                                reason = String.valueOf(first);
                                if (reason.length() > 160) {
                                    reason = reason.substring(0, 160);
                                }
                            } else {
                                reason = "";
                            }
                        } else {
                            reason = "";
                        }
                        Log.i("TakuBannerAd", "banner failed ".concat(reason));
                        // The same holder gets code 1 on failure, 0 on load and 2 on close.
                        activity.runOnUiThread(new BannerStateUpdater(holder, 1));
                        break;
                    }
                    case "onBannerLoaded":
                        activity.runOnUiThread(new BannerStateUpdater(holder, 0));
                        break;
                    case "onBannerClose":
                        activity.runOnUiThread(new BannerStateUpdater(holder, 2));
                        break;
                    default:
                        break;
                }
                // Default value for the proxied callback's primitive return type.
                Class returnType = method.getReturnType();
                if (returnType.isPrimitive()) {
                    if (returnType == boolean.class) {
                        out = Boolean.FALSE;
                    } else if (returnType != void.class) {
                        out = 0;
                    }
                }
                return out;
            }
            case 1: {
                // Here target must be a Context, and it is used only to preload the next
                // interstitial after a close.
                Context context = (Context) target;
                String name = method.getName();
                switch (name) {
                    case "onInterstitialAdLoadFail":
                        // Each interstitial event changes AppHelper's flags only while holding the
                        // AppHelper.class lock, so code that locks the same class sees both flags
                        // change together.
                        synchronized (AppHelper.class) {
                            // A failure clears both flags, so AppHelper is left with no load
                            // pending and nothing cached.
                            AppHelper.preloadRequested = false;
                            AppHelper.interstitialLoaded = false;
                            StringBuilder builder = new StringBuilder("interstitial load failed ");
                            String reason;
                            if (args != null && args.length != 0) {
                                Object first = args[0];
                                if (first != null) {
                                    reason = String.valueOf(first);
                                    if (reason.length() > 160) {
                                        reason = reason.substring(0, 160);
                                    }
                                } else {
                                    reason = "";
                                }
                            } else {
                                reason = "";
                            }
                            Log.i("TakuInterstitialAd", builder.append(reason).toString());
                        }
                        break;
                    case "onInterstitialAdLoaded":
                        synchronized (AppHelper.class) {
                            // Success clears preloadRequested and sets interstitialLoaded.
                            AppHelper.preloadRequested = false;
                            AppHelper.interstitialLoaded = true;
                            Log.i("TakuInterstitialAd", "interstitial cached");
                        }
                        break;
                    case "onInterstitialAdClose":
                        synchronized (AppHelper.class) {
                            // interstitialLoaded is cleared before preloadInterstitial runs for the
                            // next ad.
                            AppHelper.interstitialLoaded = false;
                            // This runs while the AppHelper.class lock is still held; Java
                            // monitors are reentrant, so a synchronized AppHelper method can run
                            // here without blocking.
                            AppHelper.preloadInterstitial(context);
                        }
                        break;
                    default:
                        break;
                }
                Class returnType = method.getReturnType();
                if (returnType.isPrimitive()) {
                    if (returnType == boolean.class) {
                        out = Boolean.FALSE;
                    } else if (returnType != void.class) {
                        out = 0;
                    }
                }
                return out;
            }
            default: {
                // Any kind other than 0 and 1 treats target as a ViewGroup. View.post queues the
                // SlotHider on the group's UI thread instead of running it inside the callback.
                ViewGroup group = (ViewGroup) target;
                if ("onAdCloseButtonClick".equals(method.getName())) {
                    group.post(new SlotHider(group, 0));
                }
                Class returnType = method.getReturnType();
                if (returnType.isPrimitive()) {
                    if (returnType == boolean.class) {
                        out = Boolean.FALSE;
                    } else if (returnType != void.class) {
                        out = 0;
                    }
                }
                return out;
            }
        }
    }
}
