// Stand-in for the Sigmob ad SDK class com.sigmob.sdk.mraid2.x (no Sigmob ad runs here; its
// internal calls do nothing).
package com.sigmob.sdk.mraid2;

public class x {
    public static void b(x target, String value) {
    }
}
