// Stand-in for the ad SDK class com.smartdigimkt.m3.d (no ad of this SDK runs here; its internal
// calls do nothing).
package com.smartdigimkt.m3;

public class d {
}
