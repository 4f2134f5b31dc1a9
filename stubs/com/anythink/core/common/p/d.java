// Stand-in for an internal task class of the ad SDK (obfuscated names kept as the caller spells
// them). AdTaskRunnable calls its static B(task) and C(task); nothing in the app makes one, and the
// stand-in has no internal state for them to update, so they do nothing.
package com.anythink.core.common.p;

public class d {
    public static void B(d task) {
    }

    public static void C(d task) {
    }
}
