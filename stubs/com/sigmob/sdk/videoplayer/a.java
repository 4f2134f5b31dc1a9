// Stand-in for the Sigmob ad SDK class com.sigmob.sdk.videoplayer.a (no Sigmob ad runs here; its
// internal calls do nothing).
package com.sigmob.sdk.videoplayer;

public final class a {
    public static final class a_2 {
        public static void a(a_2 target) {
        }
    }
}
