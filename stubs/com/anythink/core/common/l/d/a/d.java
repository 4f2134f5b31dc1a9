// Stand-in for an internal class of the ad SDK (obfuscated name kept as the caller spells it).
// MultiTask case 12 calls its static a(d, f, f.a); nothing in the app makes these objects, and the
// stand-in has no internal state for it to update, so it does nothing.
package com.anythink.core.common.l.d.a;

import com.anythink.core.common.l.d.f;

public class d {
    public static void a(d target, f source, f.a item) {
    }
}
