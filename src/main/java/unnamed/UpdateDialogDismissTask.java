/*
 * The done flag makes a second run, such as a repeated tap, return at once. The views are removed
 * only in the end action of the 160 ms dialog fade, after the scrim fade has been started
 * alongside it.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.garrilor.yhsp.MainActivity;

/**
 * Closes an overlay. Kind 0, the update dialog (AdRewardUpdateTask): stops the progress polling and
 * the button pulse, fades scrim and dialog out, removes them and lets a later check show the dialog
 * again. Runs once.
 */
public final class UpdateDialogDismissTask implements Runnable {
    public final int kind;
    public final Handler handler;
    public final Runnable[] progressUpdater;
    public final ValueAnimator pulse;
    public final View scrim;
    public final View dialog;
    public final ViewGroup decor;
    public final View container;
    public final MainActivity activity;
    public boolean done;

    public UpdateDialogDismissTask(Handler handler, Runnable[] progressUpdater, ValueAnimator pulse, View scrim, View dialog,
                             ViewGroup decor, View container, MainActivity activity) {
        this.kind = 0;
        this.handler = handler;
        this.progressUpdater = progressUpdater;
        this.pulse = pulse;
        this.scrim = scrim;
        this.dialog = dialog;
        this.decor = decor;
        this.container = container;
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (done) {
            return;
        }
        done = true;
        // Drops any pending post of progressUpdater[0], so no progress poll runs against the
        // dialog while it fades or after it is removed.
        handler.removeCallbacks(progressUpdater[0]);
        pulse.cancel();
        // Cleared before the fade starts, not in its end action.
        activity.updateDialogShown = false;
        scrim.animate().alpha(0f).setDuration(160L).start();
        dialog.animate().alpha(0f).scaleX(0.9f).scaleY(0.9f).setDuration(160L).withEndAction(() -> {
            decor.removeView(container);
            decor.removeView(scrim);
            // The end action runs 160 ms later, when the activity may already be finishing, so the
            // system bars are restyled only while it is still alive.
            if (ActivityGuard.isAlive(activity)) {
                NativeAdUtils.setLightSystemUi(activity.getWindow());
            }
        }).start();
    }
}
