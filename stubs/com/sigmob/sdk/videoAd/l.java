// Stand-in for the Sigmob ad SDK class com.sigmob.sdk.videoAd.l (no Sigmob ad runs here; its
// internal calls do nothing).
package com.sigmob.sdk.videoAd;

public class l {
}
