// Stand-in for the Sigmob ad SDK class com.sigmob.sdk.videoplayer.f (no Sigmob ad runs here; its
// internal calls do nothing).
package com.sigmob.sdk.videoplayer;

public final class f {
    public static final class a {
        /** Static, so the app's call through a null reference runs. */
        public static void a(a target) {
        }
    }
}
