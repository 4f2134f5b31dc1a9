// Stand-in for the Sigmob ad SDK class com.sigmob.sdk.base.views.an (no Sigmob ad runs here; its
// internal calls do nothing).
package com.sigmob.sdk.base.views;

public class an {
    public static void a(an target) {
    }
}
