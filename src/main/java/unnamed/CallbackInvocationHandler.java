/*
 * Handles calls on dynamic proxies that stand in for callback interfaces, acting on a few method
 * names and returning a default for each call. Kind 0 turns init success or failure into InitTask
 * posts on the loader's static mainHandler. Any other kind records native-ad load outcomes in
 * static flags on NativeAdUtils.
 */
package unnamed;

import android.os.Handler;
import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Arrays;

public final class CallbackInvocationHandler implements InvocationHandler {
    public final int kind;

    public CallbackInvocationHandler(int kind) {
        this.kind = kind;
    }

    @Override // java.lang.reflect.InvocationHandler
    public final Object invoke(Object proxy, Method method, Object[] args) {
        Object result = null;
        switch (this.kind) {
            case 0:
                Handler handler = KuaishouAdLoader.mainHandler;
                // onSuccess posts InitTask(2). onFail logs the arguments and posts InitTask(3).
                // Any other name only gets the default return value.
                if ("onSuccess".equals(method.getName())) {
                    handler.post(new InitTask(2));
                } else if ("onFail".equals(method.getName())) {
                    Log.w("KuaishouContentFeed", "sdk init failed: " + Arrays.toString(args));
                    handler.post(new InitTask(3));
                }
                // The defaults are false for boolean, null for void, a boxed int 0 for other
                // primitives and null for object types, so Object methods reaching the proxy also
                // get these.
                Class<?> returnType = method.getReturnType();
                if (returnType.isPrimitive()) {
                    if (returnType == Boolean.TYPE) {
                        result = Boolean.FALSE;
                    } else if (returnType == Void.TYPE) {
                        return null;
                    } else {
                        return 0;
                    }
                }
                return result;
            default:
                String name = method.getName();
                name.getClass();
                if (!name.equals("onNativeAdLoadFail")) {
                    if (name.equals("onNativeAdLoaded")) {
                        // A load sets preloadDisabled, while a failure clears it. Both outcomes
                        // clear preloading. The writes happen under the NativeAdUtils class lock,
                        // so code locking that class sees the pair change together.
                        synchronized (NativeAdUtils.class) {
                            NativeAdUtils.preloading = false;
                            NativeAdUtils.preloadDisabled = true;
                            Log.i("TakuNativeAd", "native cached");
                        }
                    }
                } else {
                    synchronized (NativeAdUtils.class) {
                        NativeAdUtils.preloading = false;
                        NativeAdUtils.preloadDisabled = false;
                        // Only the first argument is logged, cut to 160 characters: a
                        // 200-character message keeps its first 160. A null or missing argument
                        // logs an empty string.
                        StringBuilder append = new StringBuilder("native load failed ").append((args == null || args.length == 0 || args[0] == null) ? "" : String.valueOf(args[0]).length() > 160 ? String.valueOf(args[0]).substring(0, 160) : String.valueOf(args[0]));
                        Log.i("TakuNativeAd", append.toString());
                    }
                }
                Class<?> returnType2 = method.getReturnType();
                if (returnType2.isPrimitive()) {
                    if (returnType2 == Boolean.TYPE) {
                        result = Boolean.FALSE;
                    } else if (returnType2 == Void.TYPE) {
                        return null;
                    } else {
                        return 0;
                    }
                }
                return result;
        }
    }
}
