// Stand-in for the Sigmob ad SDK class com.sigmob.sdk.base.views.ae (no Sigmob ad runs here; its
// internal calls do nothing).
package com.sigmob.sdk.base.views;

public final class ae {
    public interface a {
        void onApkDownloadProcess();
    }
}
