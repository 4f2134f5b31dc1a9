/*
 * Forwards each animation frame to a target chosen by mode: mode 0 slides a badge sideways, mode 1
 * pulses a view's scale, mode 2 shows an animated integer balance, and any other mode passes the
 * animator to a static method on the target. The target is cast per mode, so a mode paired with
 * the wrong target type throws ClassCastException.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

import com.garrilor.yhsp.WithdrawActivity;

public final class AnimationUpdateHandler implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final Object target;

    public AnimationUpdateHandler(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.mode) {
            case 0:
                ((RedPacketBadge) this.target).badgeView.setTranslationX(((Float) valueAnimator.getAnimatedValue()).floatValue());
                return;
            case 1:
                CounterSpringState counterSpringState = (CounterSpringState) this.target;
                View view = (View) counterSpringState.lastPosition;
                // Scale is 1 + 0.07·sin(value), so a value of π/2 gives 1.07 and 3π/2 gives 0.93,
                // a ±7% pulse; the animator must produce Float values.
                float sin = 1.0f + (((float) Math.sin(((Float) valueAnimator.getAnimatedValue()).floatValue())) * 0.07f);
                view.setScaleX(sin);
                view.setScaleY(sin);
                return;
            case 2:
                ((WithdrawActivity) this.target).showBalance(((Integer) valueAnimator.getAnimatedValue()).intValue());
                return;
            default:
                com.sigmob.sdk.videoAd.j.g0((com.sigmob.sdk.videoAd.j) this.target, valueAnimator);
                return;
        }
    }
}
