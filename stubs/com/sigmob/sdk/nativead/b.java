// Stand-in for the Sigmob ad SDK class com.sigmob.sdk.nativead.b (no Sigmob ad runs here; its
// internal calls do nothing).
package com.sigmob.sdk.nativead;

import android.content.Context;
import android.view.View;
import com.sigmob.sdk.base.models.rtb.BidResponse;

public class b {
    public static void b(b target, BidResponse response, Context context) {
    }

    public static void c(b target, int index, String value) {
    }

    public static void e(b target, View view) {
    }
}
