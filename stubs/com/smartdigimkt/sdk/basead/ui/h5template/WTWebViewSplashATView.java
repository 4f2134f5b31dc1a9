// Stand-in for the ad SDK class com.smartdigimkt.sdk.basead.ui.h5template.WTWebViewSplashATView (no
// ad of this SDK runs here; its internal calls do nothing).
package com.smartdigimkt.sdk.basead.ui.h5template;

import android.view.View;

public class WTWebViewSplashATView {
    public void b(View view) {
    }
}
