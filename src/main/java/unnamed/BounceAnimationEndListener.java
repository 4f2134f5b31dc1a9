/*
 * Finishes a "flying" icon animation: on end it removes the icon from its container and gives the
 * page's coinsView a short scale pulse. A strong overshoot bounce is used when bounce is set, and
 * a quick shrink otherwise. endAction runs only after the bounce settle, never in the plain case.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

public final class BounceAnimationEndListener extends AnimatorListenerAdapter {
    public final BenefitPage page;

    public final ViewGroup container;

    public final ImageView flyingView;

    public final boolean bounce;

    public final BenefitPageTask endAction;

    public BounceAnimationEndListener(BenefitPage benefitPage, ViewGroup viewGroup, ImageView imageView, boolean bounce, BenefitPageTask benefitPageTask) {
        this.page = benefitPage;
        this.container = viewGroup;
        this.flyingView = imageView;
        this.bounce = bounce;
        this.endAction = benefitPageTask;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        this.container.removeView(this.flyingView);
        BenefitPageTask onEnd = this.bounce ? this.endAction : null;
        BenefitPage page = this.page;
        View view = page.coinsView;
        // Cancelling any running animation on coinsView first makes the new pulse start from the
        // scale set here rather than fight a previous one.
        view.animate().cancel();
        if (this.bounce) {
            // The view jumps to 124% and settles to 100% over 560 ms. An overshoot tension of 3.5
            // makes it dip past 100% before resting.
            view.setScaleX(1.24f);
            view.setScaleY(1.24f);
            ViewPropertyAnimator settle = view.animate().scaleX(1f).scaleY(1f)
                    .setDuration(560).setInterpolator(new OvershootInterpolator(3.5f));
            if (onEnd != null) settle.withEndAction(onEnd);
            settle.start();
        } else {
            // Here the view goes from 110% back to 100% in 130 ms with no end action.
            view.setScaleX(1.1f);
            view.setScaleY(1.1f);
            view.animate().scaleX(1f).scaleY(1f).setDuration(130).start();
        }
    }
}
