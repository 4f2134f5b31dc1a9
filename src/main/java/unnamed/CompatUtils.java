/*
 * Static wrappers for platform classes that older API levels lack: back-callback registration on
 * OnBackInvokedDispatcher and the ordinals of the ICU DateFormat.HourCycle constants. Callers must
 * check the API level first.
 */
package unnamed;

import android.icu.text.DateFormat;
import android.window.OnBackInvokedDispatcher;

public abstract class CompatUtils {
    /**
     * Both register methods do the same thing, passing priority 0, the dispatcher's default
     * priority.
     */
    public static void registerBackCallback(OnBackInvokedDispatcher onBackInvokedDispatcher, BackCallbackHandler backInvokeCallback) {
        onBackInvokedDispatcher.registerOnBackInvokedCallback(0, backInvokeCallback);
    }

    public static void registerBackInvoker(OnBackInvokedDispatcher onBackInvokedDispatcher, BackCallbackHandler backInvokeCallback) {
        onBackInvokedDispatcher.registerOnBackInvokedCallback(0, backInvokeCallback);
    }

    /**
     * Each returns the enum ordinal as a plain int.
     */
    public static int getHourCycle11Ordinal() {
        return DateFormat.HourCycle.HOUR_CYCLE_11.ordinal();
    }

    public static int getHourCycle12Ordinal() {
        return DateFormat.HourCycle.HOUR_CYCLE_12.ordinal();
    }

    public static int getHourCycle23Ordinal() {
        return DateFormat.HourCycle.HOUR_CYCLE_23.ordinal();
    }

    public static int getHourCycle24Ordinal() {
        return DateFormat.HourCycle.HOUR_CYCLE_24.ordinal();
    }
}
