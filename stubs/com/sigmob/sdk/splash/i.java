// Stand-in for the Sigmob ad SDK class com.sigmob.sdk.splash.i (no Sigmob ad runs here; its
// internal calls do nothing).
package com.sigmob.sdk.splash;

import android.view.MotionEvent;
import android.view.View;

public class i {
    public static void a(i target, View view) {
    }

    /** Touch handler: leaves the event unconsumed. */
    public static boolean b(View view, MotionEvent event) {
        return false;
    }
}
