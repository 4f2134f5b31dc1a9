// Stand-in for the ad SDK's banner listener: the callbacks the stand-in ATBannerView makes.
package com.anythink.banner.api;

public interface ATBannerListener {
    void onBannerLoaded();

    void onBannerFailed(String error);

    void onBannerClose();
}
