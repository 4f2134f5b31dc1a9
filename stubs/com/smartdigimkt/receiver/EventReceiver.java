// Stand-in for the ad SDK class com.smartdigimkt.receiver.EventReceiver (no ad of this SDK runs
// here; its internal calls do nothing).
package com.smartdigimkt.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class EventReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
