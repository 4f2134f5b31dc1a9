// Stand-in for the Sigmob ad SDK class com.sigmob.windad.rewardVideo.WindRewardInfo (no Sigmob ad
// runs here; its internal calls do nothing).
package com.sigmob.windad.rewardVideo;

public class WindRewardInfo {
}
