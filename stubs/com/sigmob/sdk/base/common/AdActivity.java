// Stand-in for the Sigmob ad SDK class com.sigmob.sdk.base.common.AdActivity (no Sigmob ad runs
// here; its internal calls do nothing).
package com.sigmob.sdk.base.common;

import android.app.Activity;

public class AdActivity extends Activity {
    public static void c(AdActivity activity) {
    }

    public static void d(AdActivity activity) {
    }

    public static void e(Object extra) {
    }

    public static void f(AdActivity activity) {
    }
}
