// Stand-in for the Sigmob ad SDK class com.sigmob.sdk.base.views.z (no Sigmob ad runs here; its
// internal calls do nothing).
package com.sigmob.sdk.base.views;

public class z {
    public static void a(z target, com.sigmob.sdk.mraid.v mraid, com.sigmob.sdk.base.common.v common) {
    }
}
