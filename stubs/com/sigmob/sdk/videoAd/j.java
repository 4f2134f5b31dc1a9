// Stand-in for the Sigmob ad SDK class com.sigmob.sdk.videoAd.j (no Sigmob ad runs here; its
// internal calls do nothing).
package com.sigmob.sdk.videoAd;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;

public class j extends com.sigmob.sdk.base.common.j {
    public void z() {
    }

    public static void W(j ad) {
    }

    public static void X(j ad) {
    }

    public static void Y(j ad, String url, String userAgent, String contentDisposition, String mimeType,
                         long contentLength) {
    }

    public static void Z(j ad) {
    }

    public static void a0(j ad, Bitmap bitmap) {
    }

    public static void f0(j ad) {
    }

    public static void g0(j ad, ValueAnimator animator) {
    }

    public static void q(j ad, int value) {
    }
}
