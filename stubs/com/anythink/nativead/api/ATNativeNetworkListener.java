// Stand-in for the ad SDK's native load listener: the callbacks the stand-in ATNative makes.
package com.anythink.nativead.api;

public interface ATNativeNetworkListener {
    void onNativeAdLoaded();

    void onNativeAdLoadFail(String error);
}
