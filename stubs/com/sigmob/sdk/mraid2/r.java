// Stand-in for the Sigmob ad SDK class com.sigmob.sdk.mraid2.r (no Sigmob ad runs here; its
// internal calls do nothing).
package com.sigmob.sdk.mraid2;

import android.content.Context;
import android.widget.FrameLayout;

public class r extends FrameLayout {
    public r(Context context) {
        super(context);
    }

    public static void a(r view, int left, int top) {
    }
}
