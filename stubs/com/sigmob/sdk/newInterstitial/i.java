// Stand-in for the Sigmob ad SDK class com.sigmob.sdk.newInterstitial.i (no Sigmob ad runs here;
// its internal calls do nothing).
package com.sigmob.sdk.newInterstitial;

public class i {
    public static void v(i target, boolean flag, com.sigmob.sdk.base.a ad) {
    }
}
