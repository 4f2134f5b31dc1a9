/*
 * Thin wrappers over Android calls: registering a receiver that accepts broadcasts from other
 * apps, creating a one-second vibration at default amplitude, and starting a foreground service.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.VibrationEffect;

import com.byazt.zw.BroadcastReceiverProxy;

public abstract class ReceiverCompat {
   public static Intent registerProxyReceiver(Context context, BroadcastReceiverProxy receiver, IntentFilter filter, String permission, Handler handler) {
      // RECEIVER_EXPORTED lets broadcasts from other apps reach this receiver; the flag requires
      // API 33 or later.
      return context.registerReceiver(receiver, filter, permission, handler, Context.RECEIVER_EXPORTED);
   }

   public static VibrationEffect oneShotVibration() {
      return VibrationEffect.createOneShot(1000L, VibrationEffect.DEFAULT_AMPLITUDE);
   }

   public static void startForegroundCompat(Context context, Intent intent) {
      // A service started this way must call startForeground soon after it starts, or the system
      // stops it.
      context.startForegroundService(intent);
   }
}
