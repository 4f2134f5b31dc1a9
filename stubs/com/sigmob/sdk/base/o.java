// Stand-in for the Sigmob ad SDK class com.sigmob.sdk.base.o (no Sigmob ad runs here; its internal
// calls do nothing).
package com.sigmob.sdk.base;

public class o {
    public interface a {
        void onUpdate(boolean value);
    }

    public static void e(o target) {
    }
}
