// Stand-in for the Sigmob ad SDK class com.sigmob.sdk.base.utils.o (no Sigmob ad runs here; its
// internal calls do nothing).
package com.sigmob.sdk.base.utils;

public final class o {
    public interface a {
        void onTimerFinished();
    }
}
