/*
 * Wraps a deferred activity operation as a Runnable so it can be posted and run later. Action 0
 * recreates the activity, and every other value removes its ad-loading overlay.
 */
package unnamed;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

public final class ActivityRunnable implements Runnable {
    public final int action;
    public final Activity activity;

    public ActivityRunnable(Activity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (action) {
            default:
                ActivityUtils.removeAdLoadingOverlay(activity);
                break;
            case 0:
                ActivityCompat.recreate(activity);
                break;
        }
    }
}
