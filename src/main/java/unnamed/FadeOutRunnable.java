/*
 * Animates two views out and, once the animation ends, hands the container, overlay and primary
 * view to OverlayDismissTask.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

// Fades out both views at most once, then runs the follow-up action
public final class FadeOutRunnable implements Runnable {
    /**
     * This is an array rather than a boolean so one flag can be shared with the code that created
     * this runnable; setting it is seen by every holder.
     */
    public final boolean[] executed;
    public final View primaryView;
    public final View secondaryView;
    public final ViewGroup container;
    public final FrameLayout overlay;

    public FadeOutRunnable(boolean[] executed, View primaryView, View secondaryView, ViewGroup container, FrameLayout overlay) {
        this.executed = executed;
        this.primaryView = primaryView;
        this.secondaryView = secondaryView;
        this.container = container;
        this.overlay = overlay;
    }

    @Override
    public final void run() {
        // Later calls return here, so the animations and the dismiss task start at most once.
        if (executed[0]) return;
        executed[0] = true;
        // The primary view only fades and has no end action; both animations last 200 ms.
        primaryView.animate().alpha(0.0f).setDuration(200).start();
        // OverlayDismissTask starts only when this 200 ms fade-and-shrink ends.
        secondaryView.animate().alpha(0.0f).scaleX(0.85f).scaleY(0.85f)
                .setDuration(200).setInterpolator(new DecelerateInterpolator())
                .withEndAction(new OverlayDismissTask(0, container, overlay, primaryView)).start();
    }
}
