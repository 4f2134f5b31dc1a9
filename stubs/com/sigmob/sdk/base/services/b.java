// Stand-in for the Sigmob ad SDK class com.sigmob.sdk.base.services.b (no Sigmob ad runs here; its
// internal calls do nothing).
package com.sigmob.sdk.base.services;

import android.content.Context;

public final class b {
    public static void b(com.sigmob.sdk.base.o target, Context context) {
    }

    public static void f(Context context) {
    }
}
