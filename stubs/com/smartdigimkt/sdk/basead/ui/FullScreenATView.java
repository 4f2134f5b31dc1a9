// Stand-in for the ad SDK class com.smartdigimkt.sdk.basead.ui.FullScreenATView (no ad of this SDK
// runs here; its internal calls do nothing).
package com.smartdigimkt.sdk.basead.ui;

public class FullScreenATView {
    public void a(com.smartdigimkt.m3.d value) {
    }
}
