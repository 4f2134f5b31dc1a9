// Stand-in for the ad SDK's reward video listener: the callbacks the stand-in ATRewardVideoAd makes.
package com.anythink.rewardvideo.api;

public interface ATRewardVideoListener {
    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdFailed(String error);

    void onReward();

    void onRewardedVideoAdClosed();
}
