/*
 * Applies each animation frame's value to one view in a way fixed by mode at construction. Mode 0
 * sets the layout height, mode 1 pulses scale and alpha over one sine cycle, and other modes apply
 * a smaller sine scale.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

public final class PulseAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final View view;

    public PulseAnimatorListener(View view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int currentMode = mode;
        View target = view;

        switch (currentMode) {
            case 0:
                // Mode 0 needs an animator that produces Integer values. requestLayout makes the
                // new height take effect.
                target.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                target.requestLayout();
                return;
            case 1: {
                float progress = (Float) animation.getAnimatedValue();
                // Progress from 0 to 1 covers one sine period. At 0.25 the scale is 1.12 and alpha
                // 1.0, and at 0.75 the scale is 0.88 and alpha 0.70.
                double angle = 2.0 * Math.PI * progress;
                float scale = 1.0f + 0.12f * (float) Math.sin(angle);
                target.setScaleX(scale);
                target.setScaleY(scale);
                target.setAlpha(0.85f + 0.15f * (float) Math.sin(angle));
                return;
            }
            default: {
                float progress = (Float) animation.getAnimatedValue();
                // The raw value is used as radians with no 2π factor, and scale stays between 0.95
                // and 1.05: a value of π/2 gives 1.05.
                float scale = 1.0f + 0.05f * (float) Math.sin(progress);
                target.setScaleX(scale);
                target.setScaleY(scale);
            }
        }
    }
}
