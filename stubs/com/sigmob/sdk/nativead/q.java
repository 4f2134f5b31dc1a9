// Stand-in for the Sigmob ad SDK class com.sigmob.sdk.nativead.q (no Sigmob ad runs here; its
// internal calls do nothing).
package com.sigmob.sdk.nativead;

public final class q {
    public interface e {
        void onItemClick(int index, String value);
    }
}
