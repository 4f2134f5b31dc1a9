/*
 * Collects one-line static wrappers around Android platform calls for notification channels,
 * broadcast receivers, foreground services, audio focus, process waiting and media seeking. Each
 * method makes one call with a fixed option, so callers don't have to repeat the constants.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioFocusRequest;
import android.media.MediaPlayer;

import com.byazt.zw.BroadcastReceiverProxy;

import java.util.concurrent.TimeUnit;

public abstract class NotificationMediaHelper {

    public static void enableBypassDnd(NotificationChannel channel) {
        channel.setBypassDnd(true);
    }

    public static void hideBadge(NotificationChannel channel) {
        channel.setShowBadge(false);
    }

    public static void showBadge(NotificationChannel channel) {
        channel.setShowBadge(true);
    }

    public static void silenceChannel(NotificationChannel channel) {
        // Passing null for both the sound URI and the audio attributes leaves the channel with no
        // sound.
        channel.setSound(null, null);
    }

    public static void noOp() {
    }

    /**
     * The sound, badge and do-not-disturb settings above must be set before the channel is created
     * with NotificationManager, because the system ignores most later changes.
     */
    public static NotificationChannel createAppDownloaderChannel() {
        return new NotificationChannel("111111", "channel_appdownloader", NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static NotificationChannel createCsjInstallChannel(String id) {
        return new NotificationChannel(id, "csj_install", NotificationManager.IMPORTANCE_HIGH);
    }

    public static NotificationChannel createChannel(String id, CharSequence name) {
        return new NotificationChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static Intent registerReceiver(Context context, IntentFilter filter) {
        // With a null receiver nothing is registered; the call only returns the current sticky
        // Intent that matches filter, or null if there is none.
        return context.registerReceiver(null, filter, Context.RECEIVER_EXPORTED);
    }

    public static Intent registerProxyReceiver(Context context, BroadcastReceiverProxy receiver, IntentFilter filter) {
        return context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
    }

    public static void startForegroundService(Context context, Intent intent) {
        context.startForegroundService(intent);
    }

    public static AudioFocusRequest.Builder disallowDelayedFocusGain(AudioFocusRequest.Builder builder) {
        return builder.setAcceptsDelayedFocusGain(false);
    }

    public static void waitForProcess(Process process) throws InterruptedException {
        // Waits for at most 3000 ms and drops the boolean result, so the caller cannot tell a
        // timeout from an exit.
        process.waitFor(3000L, TimeUnit.MILLISECONDS);
    }

    /**
     * The four seek helpers differ only in mode: the nearest sync frame, the exact closest frame,
     * the sync frame at or before timeMs, or the one at or after it.
     */
    public static void seekToClosestSync(MediaPlayer player, long timeMs) {
        player.seekTo(timeMs, MediaPlayer.SEEK_CLOSEST_SYNC);
    }

    public static void seekToClosest(MediaPlayer player, long timeMs) {
        player.seekTo(timeMs, MediaPlayer.SEEK_CLOSEST);
    }

    public static void seekToPreviousSync(MediaPlayer player, long timeMs) {
        player.seekTo(timeMs, MediaPlayer.SEEK_PREVIOUS_SYNC);
    }

    public static void seekToNextSync(MediaPlayer player, long timeMs) {
        player.seekTo(timeMs, MediaPlayer.SEEK_NEXT_SYNC);
    }
}
