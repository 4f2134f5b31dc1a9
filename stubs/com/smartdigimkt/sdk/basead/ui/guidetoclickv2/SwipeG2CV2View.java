// Stand-in for the ad SDK class com.smartdigimkt.sdk.basead.ui.guidetoclickv2.SwipeG2CV2View (no ad
// of this SDK runs here; its internal calls do nothing).
package com.smartdigimkt.sdk.basead.ui.guidetoclickv2;

public class SwipeG2CV2View {
    public void b() {
    }
}
