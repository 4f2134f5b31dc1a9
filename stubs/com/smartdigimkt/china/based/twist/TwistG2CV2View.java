// Stand-in for the ad SDK class com.smartdigimkt.china.based.twist.TwistG2CV2View (no ad of this
// SDK runs here; its internal calls do nothing).
package com.smartdigimkt.china.based.twist;

public class TwistG2CV2View {
    public void d() {
    }
}
