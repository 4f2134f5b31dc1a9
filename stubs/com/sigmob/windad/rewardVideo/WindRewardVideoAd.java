// Stand-in for the Sigmob ad SDK class com.sigmob.windad.rewardVideo.WindRewardVideoAd (no Sigmob
// ad runs here; its internal calls do nothing).
package com.sigmob.windad.rewardVideo;

import com.sigmob.sdk.videoAd.l;

public class WindRewardVideoAd {
    public static void i(l listener, WindRewardInfo info, WindRewardVideoAd ad, String placementId) {
    }
}
