// Stand-in for the Baidu sign-in SDK's web view screen com.baidu.oauth.sdkbqt.view.WebViewActivity
// (that sign-in is not used here).
package com.baidu.oauth.sdkbqt.view;

public class WebViewActivity extends a {
    public final Page d = new Page();

    /** The page shown; f() reloads it, and the stand-in has nothing to reload. */
    public static final class Page {
        public void f() {
        }
    }
}
