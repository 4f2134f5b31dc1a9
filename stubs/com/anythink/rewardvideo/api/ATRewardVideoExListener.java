// Stand-in for the ad SDK's extended reward video listener. The app prefers it and passes it where
// the base listener is declared, so it extends that; the stand-in makes no extra callbacks.
package com.anythink.rewardvideo.api;

public interface ATRewardVideoExListener extends ATRewardVideoListener {
}
