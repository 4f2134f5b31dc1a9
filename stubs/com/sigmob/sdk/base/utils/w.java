// Stand-in for the Sigmob ad SDK class com.sigmob.sdk.base.utils.w (no Sigmob ad runs here; its
// internal calls do nothing).
package com.sigmob.sdk.base.utils;

import android.view.View;
import android.view.ViewGroup;

public final class w {
    public static void b(ViewGroup parent, View view) {
    }
}
