/*
 * Animator update listener that moves a view from the animated float. Kind 0 bobs it vertically,
 * and any other kind shakes it sideways with a fading swing, both sized in dp by the screen
 * density.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;

import com.garrilor.yhsp.LoginActivity;

public final class ShakeAnimationUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final LoginActivity activity;
    public final View view;

    public ShakeAnimationUpdater(LoginActivity activity, View view, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        Context context = this.activity;
        switch (kind) {
            default:
                float floatValue = (Float) animator.getAnimatedValue();
                // The amplitude starts at 10 dp and falls linearly to 0 as the value runs from 0
                // to 1, while sin(4πv) gives two full swings. For example, v = 0.125 gives 0.875 ×
                // 10 dp × 1 = 8.75 dp.
                view.setTranslationX((1.0f - floatValue) * (10.0f * context.getResources().getDisplayMetrics().density) * (float) Math.sin(floatValue * 3.141592653589793d * 4.0d));
                return;
            case 0:
                // The raw animated value is used directly as radians, so the offset stays within
                // ±4 dp whatever range the animator runs.
                view.setTranslationY(4.0f * context.getResources().getDisplayMetrics().density * (float) Math.sin(((Float) animator.getAnimatedValue()).floatValue()));
                return;
        }
    }
}
