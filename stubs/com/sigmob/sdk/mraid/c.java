// Stand-in for the Sigmob ad SDK class com.sigmob.sdk.mraid.c (no Sigmob ad runs here; its internal
// calls do nothing).
package com.sigmob.sdk.mraid;

public class c {
    public static void a(c target, boolean visible) {
    }
}
