// Stand-in for the ad SDK class com.smartdigimkt.v1.v4 (no ad of this SDK runs here).
package com.smartdigimkt.v1;

import android.app.Dialog;
import android.view.View;

public final class v4 {
    /** A dialog button: closes the dialog. */
    public static void a(com.smartdigimkt.l3.a first, com.smartdigimkt.m3.c second, u4 third, Dialog dialog, View view) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
