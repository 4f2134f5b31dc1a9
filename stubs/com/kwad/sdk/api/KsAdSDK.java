// Stand-in for the content SDK's entry point (KsAdSDK). init keeps the config; start reports
// success to its init callback on the main thread; from then on getLoadManager hands out the
// stand-in load manager (before that null, as the SDK does before it is up).
package com.kwad.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class KsAdSDK {
    private static SdkConfig config;
    private static volatile boolean started;

    public static boolean haseInit() {
        return started;
    }

    public static boolean init(Context context, SdkConfig sdkConfig) {
        config = sdkConfig;
        return true;
    }

    public static void start() {
        if (config == null) {
            return;
        }
        KsInitCallback callback = config.initCallback;
        new Handler(Looper.getMainLooper()).post(() -> {
            started = true;
            if (callback != null) {
                callback.onSuccess();
            }
        });
    }

    public static KsLoadManager getLoadManager() {
        return started ? new KsLoadManager() : null;
    }
}
