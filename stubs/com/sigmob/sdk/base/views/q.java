// Stand-in for the Sigmob ad SDK class com.sigmob.sdk.base.views.q (no Sigmob ad runs here; its
// internal calls do nothing).
package com.sigmob.sdk.base.views;

import android.view.View;

public class q {
    public static void d(q target) {
    }

    public static void e(q target, View view) {
    }
}
