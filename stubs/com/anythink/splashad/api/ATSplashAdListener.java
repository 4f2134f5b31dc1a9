// Stand-in for the ad SDK's splash listener: the callbacks the stand-in ATSplashAd makes.
package com.anythink.splashad.api;

public interface ATSplashAdListener {
    void onAdLoaded(boolean isTimeout);

    void onNoAdError(String error);

    void onAdDismiss();
}
