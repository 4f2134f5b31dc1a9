// Stand-in for the Sigmob ad SDK class com.sigmob.sdk.base.common.o (no Sigmob ad runs here; its
// internal calls do nothing).
package com.sigmob.sdk.base.common;

import android.content.Context;
import com.sigmob.sdk.base.models.BaseAdUnit;

public final class o {
    public static void c(String key, String value, Object extra) {
    }

    public static void d(String key, String value, Object extra) {
    }

    public static void f(Context context, com.sigmob.sdk.downloader.f downloader, BaseAdUnit unit) {
    }

    public static void g(Object extra) {
    }
}
