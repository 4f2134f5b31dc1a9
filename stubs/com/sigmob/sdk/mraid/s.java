// Stand-in for the Sigmob ad SDK class com.sigmob.sdk.mraid.s (no Sigmob ad runs here; its internal
// calls do nothing).
package com.sigmob.sdk.mraid;

public class s {
    public static void p(s target, boolean useCustomClose) {
    }

    public static void q(s target, v view, com.sigmob.sdk.base.common.v session) {
    }

    public static void r(s target, v view, com.sigmob.sdk.base.common.v session) {
    }
}
