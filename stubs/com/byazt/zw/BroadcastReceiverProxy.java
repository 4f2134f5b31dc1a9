// Stand-in for the SDK class com.byazt.zw.BroadcastReceiverProxy, a broadcast receiver (not used
// here; its internal calls do nothing).
package com.byazt.zw;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BroadcastReceiverProxy extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
