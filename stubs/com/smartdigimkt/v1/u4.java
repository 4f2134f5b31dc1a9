// Stand-in for the ad SDK class com.smartdigimkt.v1.u4 (no ad of this SDK runs here; its internal
// calls do nothing).
package com.smartdigimkt.v1;

public class u4 {
}
