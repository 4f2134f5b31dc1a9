// Stand-in for the Sigmob ad SDK class com.sigmob.sdk.splash.f (no Sigmob ad runs here; its
// internal calls do nothing).
package com.sigmob.sdk.splash;

public class f {
    public void n() {
    }

    public static void p(Object extra) {
    }

    public static void q(f target, String value) {
    }
}
