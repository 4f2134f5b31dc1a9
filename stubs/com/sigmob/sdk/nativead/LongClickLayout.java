// Stand-in for the Sigmob ad SDK class com.sigmob.sdk.nativead.LongClickLayout (no Sigmob ad runs
// here; its internal calls do nothing).
package com.sigmob.sdk.nativead;

public class LongClickLayout {
    public static void a(LongClickLayout layout) {
    }
}
