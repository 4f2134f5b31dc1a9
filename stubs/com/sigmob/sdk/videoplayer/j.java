// Stand-in for the Sigmob ad SDK class com.sigmob.sdk.videoplayer.j (no Sigmob ad runs here; its
// internal calls do nothing).
package com.sigmob.sdk.videoplayer;

import android.media.MediaPlayer;

public class j {
    public static void n(j player) {
    }

    public static void p(j player) {
    }

    public static void q(j player) {
    }

    public static void r(j player) {
    }

    public static void u(j player) {
    }

    public static void v(j player, MediaPlayer mediaPlayer) {
    }

    public static void w(j player, int value) {
    }

    public static void y(j player) {
    }

    public static void z(j player) {
    }
}
