// Stand-in for the ad SDK class com.smartdigimkt.l3.a (no ad of this SDK runs here; its internal
// calls do nothing).
package com.smartdigimkt.l3;

public class a {
}
