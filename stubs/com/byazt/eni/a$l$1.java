// Stand-in for the SDK class com.byazt.eni.a$l$1, a network-request callback (not used here; its
// internal calls do nothing).
package com.byazt.eni;

import android.net.ConnectivityManager;

public class a$l$1 extends ConnectivityManager.NetworkCallback {
}
