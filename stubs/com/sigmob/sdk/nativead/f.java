// Stand-in for the Sigmob ad SDK class com.sigmob.sdk.nativead.f (no Sigmob ad runs here; its
// internal calls do nothing).
package com.sigmob.sdk.nativead;

public class f {
    public static void c(f target) {
    }
}
