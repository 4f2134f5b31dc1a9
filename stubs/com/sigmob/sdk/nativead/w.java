// Stand-in for the Sigmob ad SDK class com.sigmob.sdk.nativead.w (no Sigmob ad runs here; its
// internal calls do nothing).
package com.sigmob.sdk.nativead;

import android.view.View;

public class w {
    public static void p(w target, View view) {
    }
}
