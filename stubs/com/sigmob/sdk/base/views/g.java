// Stand-in for the Sigmob ad SDK class com.sigmob.sdk.base.views.g (no Sigmob ad runs here; its
// internal calls do nothing).
package com.sigmob.sdk.base.views;

public class g {
    public void a() {
    }
}
