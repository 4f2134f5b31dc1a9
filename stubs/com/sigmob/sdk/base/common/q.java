// Stand-in for the Sigmob ad SDK class com.sigmob.sdk.base.common.q (no Sigmob ad runs here; its
// internal calls do nothing).
package com.sigmob.sdk.base.common;

import android.content.Context;
import com.sigmob.sdk.base.models.BaseAdUnit;
import java.io.File;

public final class q {
    public static void d(String name, File file, Object extra) {
    }

    public static void f(Context context, File file, BaseAdUnit unit) {
    }

    public static void i(String name, File file, Object extra) {
    }
}
