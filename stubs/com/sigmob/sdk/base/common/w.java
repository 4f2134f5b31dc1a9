// Stand-in for the Sigmob ad SDK class com.sigmob.sdk.base.common.w (no Sigmob ad runs here; its
// internal calls do nothing).
package com.sigmob.sdk.base.common;

import android.view.View;

public class w extends j {
    public static void q(w target, View view) {
    }

    public static void r(w target, String url, String userAgent, String contentDisposition, String mimeType,
                         long contentLength) {
    }
}
