// Stand-in for an internal helper class of the ad SDK (obfuscated name kept as the caller spells
// it). SwitchRunnable case 18 hands it a Runnable to run; it runs it.
package com.anythink.core.common.c;

public final class b {
    public static void c(Runnable task) {
        task.run();
    }
}
