// Stand-in for the Sigmob ad SDK class com.sigmob.sdk.Sigmob (no Sigmob ad runs here; its internal
// calls do nothing).
package com.sigmob.sdk;

public final class Sigmob {
    public static void updateLocationMonitor() {
    }

    public static void g(Object extra) {
    }

    public static void f(boolean value) {
    }
}
