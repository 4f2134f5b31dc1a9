/*
 * Animator listener that detaches the given image view from the given frame container once the
 * animation it listens to ends; the other callbacks keep the adapter's empty defaults.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

public final class RemoveViewOnAnimationEnd extends AnimatorListenerAdapter {
    public final FrameLayout container;
    public final ImageView imageView;

    public RemoveViewOnAnimationEnd(FrameLayout frameLayout, ImageView imageView) {
        this.container = frameLayout;
        this.imageView = imageView;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        container.removeView(imageView);
    }
}
