// Stand-in for the Sigmob ad SDK class com.sigmob.sdk.downloader.f (no Sigmob ad runs here; its
// internal calls do nothing).
package com.sigmob.sdk.downloader;

public class f {
    public void E() {
    }
}
