// Stand-in for the Sigmob ad SDK class com.sigmob.sdk.base.common.ad (no Sigmob ad runs here; its
// internal calls do nothing).
package com.sigmob.sdk.base.common;

import android.content.pm.PackageInfo;
import com.czhj.sdk.common.track.AdTracker;
import com.czhj.volley.NetworkResponse;
import com.czhj.volley.VolleyError;

public final class ad {
    public interface a {
        void onAddExtra(Object extra);
    }

    public static void b(PackageInfo info, Object extra) {
    }

    public static void c(String key, AdTracker tracker, NetworkResponse response, a callback, Object extra) {
    }

    public static void d(a callback, Object extra) {
    }

    public static void e(VolleyError error, Object extra) {
    }
}
