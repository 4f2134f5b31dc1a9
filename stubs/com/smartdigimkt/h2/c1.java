// Stand-in for the ad SDK class com.smartdigimkt.h2.c1 (no ad of this SDK runs here; its internal
// calls do nothing).
package com.smartdigimkt.h2;

public class c1 {
    public void a() {
    }
}
