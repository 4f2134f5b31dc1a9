// Stand-in for the ad SDK's entry point (ATSDK). init/start only mark the SDK as up, so that the
// stand-in ad types can answer loads (loads made before that fail, as the SDK's do); nothing is
// uploaded or fetched. placeholder() is the stand-ins' own: the plain view shown where an ad would be.
package com.anythink.core.api;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public final class ATSDK {
    /** Set by start(); read by the stand-in ad types before they answer a load. */
    public static volatile boolean started;

    public static void init(Context context, String appId, String appKey) {
    }

    public static void start() {
        started = true;
    }

    /** The listed device ids are not uploaded; the stand-in uploads nothing anyway. */
    public static void deniedUploadDeviceInfo(String[] keys) {
    }

    /** A grey block reading "AD"; a tap on it runs close. */
    public static View placeholder(Context context, Runnable close) {
        TextView view = new TextView(context);
        view.setText("AD");
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.GRAY);
        view.setOnClickListener(v -> close.run());
        return view;
    }
}
