// Stand-in for the Sigmob ad SDK class com.sigmob.sdk.mraid2.s (no Sigmob ad runs here; its
// internal calls do nothing).
package com.sigmob.sdk.mraid2;

public class s {
    public static void r(s target) {
    }
}
