/*
 * Static one-call wrappers over newer Android APIs: audio focus request builders, the downloader
 * notification channel and builder, WebView safe browsing, one-shot vibration waveforms, IMEI
 * lookup, focus release and non-exported receiver registration. Each wrapped call exists only from
 * a certain API level, so callers must check the SDK version before using it.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.VibrationEffect;
import android.telephony.TelephonyManager;
import android.webkit.WebSettings;

import com.smartdigimkt.receiver.EventReceiver;

public abstract class SystemApiHelper {
    /**
     * The builder methods return the same builder, so they chain onto newFocusRequestBuilder.
     */
    public static AudioFocusRequest.Builder acceptDelayedFocusGain(AudioFocusRequest.Builder builder) {
        return builder.setAcceptsDelayedFocusGain(true);
    }

    public static Notification.Builder newDownloaderNotificationBuilder(Context context) {
        // This channel id matches newDownloaderChannel, so these notifications post to that
        // channel once it is created.
        return new Notification.Builder(context, "sig_filedownloader_notification");
    }

    public static NotificationChannel newDownloaderChannel() {
        // IMPORTANCE_MIN keeps these notifications silent and out of the status bar.
        return new NotificationChannel("sig_filedownloader_notification", "sig_filedownloader", NotificationManager.IMPORTANCE_MIN);
    }

    public static AudioFocusRequest.Builder newFocusRequestBuilder() {
        // Requests transient focus, meaning the gain is expected to be short-lived.
        return new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    public static AudioFocusRequest.Builder pauseWhenDucked(AudioFocusRequest.Builder builder) {
        return builder.setWillPauseWhenDucked(true);
    }

    public static void disableSafeBrowsing(WebSettings webSettings) {
        webSettings.setSafeBrowsingEnabled(false);
    }

    public static VibrationEffect createWaveform(long[] timings, int[] amplitudes) {
        // A repeat index of -1 plays the waveform once. timings and amplitudes must be the same
        // length, or the platform throws IllegalArgumentException.
        return VibrationEffect.createWaveform(timings, amplitudes, -1);
    }

    public static String getImei(TelephonyManager telephonyManager) {
        // Asks for slot index 1, the second SIM slot. Without the needed phone-state permission
        // this throws SecurityException.
        return telephonyManager.getImei(1);
    }

    public static void registerReceiver(Context context, EventReceiver receiver, IntentFilter intentFilter) {
        // RECEIVER_NOT_EXPORTED keeps other apps from sending broadcasts to this receiver.
        context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static void abandonAudioFocus(AudioManager audioManager, AudioFocusRequest request) {
        audioManager.abandonAudioFocusRequest(request);
    }
}
