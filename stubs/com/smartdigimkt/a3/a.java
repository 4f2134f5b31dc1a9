// Stand-in for the ad SDK class com.smartdigimkt.a3.a (no ad of this SDK runs here; its internal
// calls do nothing).
package com.smartdigimkt.a3;

import android.webkit.WebView;

public class a {
    public void b(WebView webView, String first, String second) {
    }
}
