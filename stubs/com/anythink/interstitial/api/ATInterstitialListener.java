// Stand-in for the ad SDK's interstitial listener: the callbacks the stand-in ATInterstitial makes.
package com.anythink.interstitial.api;

public interface ATInterstitialListener {
    void onInterstitialAdLoaded();

    void onInterstitialAdLoadFail(String error);

    void onInterstitialAdClose();
}
