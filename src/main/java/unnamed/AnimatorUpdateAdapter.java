/*
 * Forwards each ValueAnimator frame to one static method of ao, picked by kind and always given
 * the stored target and the animator.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.sigmob.sdk.base.views.ao;

public final class AnimatorUpdateAdapter implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final ao target;

    public AnimatorUpdateAdapter(ao target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Kind 0 goes to ao.b and kind 1 to ao.a. Every other value, negative ones included, goes
        // to ao.c.
        switch (this.kind) {
            case 0:
                ao.b(this.target, valueAnimator);
                return;
            case 1:
                ao.a(this.target, valueAnimator);
                return;
            default:
                ao.c(this.target, valueAnimator);
                return;
        }
    }
}
