// Stand-in for an internal class of the ad SDK (obfuscated name kept as the caller spells it).
// BackgroundTask case 5 calls its static a(target, value); nothing in the app makes one, and the
// stand-in has no internal state for it to update, so it does nothing.
package com.anythink.core.common.l;

public class b_2 {
    public static void a(b_2 target, int value) {
    }
}
