// Stand-in for the Sigmob ad SDK class com.sigmob.sdk.mraid2.l (no Sigmob ad runs here; its
// internal calls do nothing).
package com.sigmob.sdk.mraid2;

import android.content.Context;
import android.widget.FrameLayout;

public class l extends FrameLayout {
    public l(Context context) {
        super(context);
    }

    public static void a(l view, int left, int top) {
    }
}
