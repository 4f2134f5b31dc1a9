// Stand-in for the Sigmob ad SDK class com.sigmob.sdk.splash.c (no Sigmob ad runs here; its
// internal calls do nothing).
package com.sigmob.sdk.splash;

import android.graphics.Bitmap;

public class c {
    /** Frame hook: hands the frame back unchanged. */
    public static Bitmap e(c target, Bitmap bitmap) {
        return bitmap;
    }

    public static void f(c target, Bitmap bitmap) {
    }
}
