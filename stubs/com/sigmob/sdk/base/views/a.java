// Stand-in for the Sigmob ad SDK class com.sigmob.sdk.base.views.a (no Sigmob ad runs here; its
// internal calls do nothing).
package com.sigmob.sdk.base.views;

import android.view.View;

public class a {
    public static void a(a target, View view) {
    }
}
