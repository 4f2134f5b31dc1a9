// Stand-in for the ad SDK's native ad event listener: the callback the stand-in NativeAd makes.
package com.anythink.nativead.api;

public interface ATNativeEventListener {
    void onAdCloseButtonClick(ATNativeAdView view);
}
