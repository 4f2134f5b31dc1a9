// Stand-in for the ad SDK class com.smartdigimkt.w4.b (no ad of this SDK runs here; its internal
// calls do nothing).
package com.smartdigimkt.w4;

import android.content.SharedPreferences;
import java.util.concurrent.atomic.AtomicBoolean;

public class b {
    public void a(String key, byte[] data, String extra, AtomicBoolean flag) {
    }

    public void a(SharedPreferences.OnSharedPreferenceChangeListener listener, String key) {
    }

    public void g(String value) {
    }
}
