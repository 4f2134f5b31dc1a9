// Stand-in for the Sigmob ad SDK class com.sigmob.sdk.base.views.ao (no Sigmob ad runs here; its
// internal calls do nothing).
package com.sigmob.sdk.base.views;

import android.animation.ValueAnimator;

public class ao {
    public static void a(ao target, ValueAnimator animator) {
    }

    public static void b(ao target, ValueAnimator animator) {
    }

    public static void c(ao target, ValueAnimator animator) {
    }
}
