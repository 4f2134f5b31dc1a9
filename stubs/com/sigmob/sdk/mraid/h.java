// Stand-in for the Sigmob ad SDK class com.sigmob.sdk.mraid.h (no Sigmob ad runs here; its internal
// calls do nothing).
package com.sigmob.sdk.mraid;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

public class h {
    public interface b {
        void onReady(v view, com.sigmob.sdk.base.common.v session);
    }

    public interface e {
        void useCustomCloseChanged(boolean useCustomClose);
    }

    public static void i(h target) {
    }

    public static void j(h target, Context context) {
    }

    /** Touch handler: leaves the event unconsumed. */
    public static boolean k(View view, MotionEvent event) {
        return false;
    }
}
