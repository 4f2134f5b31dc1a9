/*
 * Wraps single platform calls that need newer Android API levels: reading the IMEI, a download
 * notification channel and its settings, foreground services, receiver registration, vibration,
 * audio focus, network requests and wide colour mode. None checks the SDK level, so callers must.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkRequest;
import android.os.VibrationEffect;
import android.telephony.TelephonyManager;
import android.view.Window;

import com.byazt.eni.a$l$1;

public abstract class SystemServices {

    public static String getImei(TelephonyManager tm) {
        // Reads the IMEI of slot 0 only; from Android 10, apps without privileged permission get a
        // SecurityException.
        return tm.getImei(0);
    }

    public static NotificationChannel createDownloadChannel() {
        // Channel id download_channel at default importance; the helpers below can turn off its
        // lights, vibration and badge.
        return new NotificationChannel("download_channel", "ksad", NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static void disableLights(NotificationChannel channel) {
        channel.enableLights(false);
    }

    public static void disableVibration(NotificationChannel channel) {
        channel.enableVibration(false);
    }

    public static void hideBadge(NotificationChannel channel) {
        channel.setShowBadge(false);
    }

    public static void startForegroundCompat(Context ctx, Intent svc) {
        ctx.startForegroundService(svc);
    }

    public static void registerReceiverCompat(Context ctx, BroadcastReceiver receiver, IntentFilter filter) {
        // RECEIVER_EXPORTED lets broadcasts from other apps that match the filter reach the
        // receiver.
        ctx.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
    }

    public static VibrationEffect oneShotVibration(long millis) {
        return VibrationEffect.createOneShot(millis, VibrationEffect.DEFAULT_AMPLITUDE);
    }

    public static void requestAudioFocusCompat(AudioManager am, AudioFocusRequest req) {
        am.requestAudioFocus(req);
    }

    public static void requestNetworkCompat(ConnectivityManager cm, NetworkRequest req, a$l$1 callback) {
        // If no network is found within 5000 ms the callback gets onUnavailable.
        cm.requestNetwork(req, callback, 5000);
    }

    public static void setWideColorMode(Window window) {
        window.setColorMode(ActivityInfo.COLOR_MODE_WIDE_COLOR_GAMUT);
    }
}
