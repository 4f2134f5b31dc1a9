// Stand-in for the ad SDK's native ad loader (ATNative). makeAdRequest answers on the main thread:
// once the SDK is started one NativeAd is ready (onNativeAdLoaded) and getNativeAd hands it out once;
// else onNativeAdLoadFail.
package com.anythink.nativead.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATSDK;

import java.util.Map;

public class ATNative {
    private final Context context;
    private final ATNativeNetworkListener listener;
    private NativeAd ready;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** The size extras are not needed: the placeholder fills the slot the app lays out. */
    public void setLocalExtra(Map<String, Object> extra) {
    }

    public void makeAdRequest() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!ATSDK.started) {
                listener.onNativeAdLoadFail("sdk not initialized");
                return;
            }
            ready = new NativeAd(context);
            listener.onNativeAdLoaded();
        });
    }

    public NativeAd getNativeAd() {
        NativeAd ad = ready;
        ready = null;
        return ad;
    }
}
