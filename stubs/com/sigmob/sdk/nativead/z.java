// Stand-in for the Sigmob ad SDK class com.sigmob.sdk.nativead.z (no Sigmob ad runs here; its
// internal calls do nothing).
package com.sigmob.sdk.nativead;

import android.view.View;
import com.sigmob.sdk.mraid.v;

public class z {
    public static void p(z target) {
    }

    public static void q(z target, boolean useCustomClose) {
    }

    public static void r(z target, View view) {
    }

    public static void s(z target, View view) {
    }

    public static void t(v view, com.sigmob.sdk.base.common.v session) {
    }

    public static void u(v view, com.sigmob.sdk.base.common.v session) {
    }
}
