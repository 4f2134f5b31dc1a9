// Stand-in for the Sigmob ad SDK class com.sigmob.sdk.base.views.gif.e (no Sigmob ad runs here; its
// internal calls do nothing).
package com.sigmob.sdk.base.views.gif;

import android.graphics.Bitmap;

public final class e {
    public interface c {
        Bitmap onFrameAvailable(Bitmap bitmap);
    }
}
