// Stand-in for the Sigmob ad SDK class com.sigmob.sdk.base.views.c (no Sigmob ad runs here; its
// internal calls do nothing).
package com.sigmob.sdk.base.views;

import android.graphics.Bitmap;

public class c {
    public static void a(c target, Bitmap bitmap, String url) {
    }

    public static void b(c target, String value) {
    }
}
