// Stand-in for the Sigmob ad SDK class com.sigmob.sdk.mraid.a (no Sigmob ad runs here; its internal
// calls do nothing).
package com.sigmob.sdk.mraid;

public class a {
    public static void c(a target, String value, c callback) {
    }
}
