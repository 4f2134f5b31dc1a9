// Stand-in for the Sigmob ad SDK class com.sigmob.sdk.base.common.ac (no Sigmob ad runs here; its
// internal calls do nothing).
package com.sigmob.sdk.base.common;

public interface ac {
    void onAdClick(boolean flag, com.sigmob.sdk.base.a ad);
}
