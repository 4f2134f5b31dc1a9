// Stand-in for the Sigmob ad SDK class com.sigmob.sdk.mraid2.e (no Sigmob ad runs here; its
// internal calls do nothing).
package com.sigmob.sdk.mraid2;

public class e {
    public static void i(e target) {
    }
}
