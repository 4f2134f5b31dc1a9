// Stand-in for the Baidu sign-in SDK's web view screen base class com.baidu.oauth.sdkbqt.view.a
// (that sign-in is not used here).
package com.baidu.oauth.sdkbqt.view;

import android.app.Activity;

public class a extends Activity {
}
