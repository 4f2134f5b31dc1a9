// Stand-in for the Sigmob ad SDK class com.sigmob.sdk.nativead.c (no Sigmob ad runs here; its
// internal calls do nothing).
package com.sigmob.sdk.nativead;

import android.view.View;

public class c {
    public static void a(c target, View view) {
    }

    public static void b(c target, View view) {
    }
}
