// Stand-in for the Sigmob common library class com.czhj.sdk.common.utils.RomUtils.
package com.czhj.sdk.common.utils;

import android.os.Build;

public final class RomUtils {
    /** The device's manufacturer and build display name. */
    public static String getRomInfo() {
        return Build.MANUFACTURER + " " + Build.DISPLAY;
    }
}
