// Stand-in for the Sigmob ad SDK class com.sigmob.sdk.nativead.ab (no Sigmob ad runs here; its
// internal calls do nothing).
package com.sigmob.sdk.nativead;

import android.view.ViewGroup;

public class ab {
    public static void j(ab target, ViewGroup parent) {
    }
}
