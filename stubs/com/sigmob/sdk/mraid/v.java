// Stand-in for the Sigmob ad SDK class com.sigmob.sdk.mraid.v (no Sigmob ad runs here; its internal
// calls do nothing).
package com.sigmob.sdk.mraid;

public class v {
    public interface a {
        void onVisibilityChanged(boolean visible);
    }
}
