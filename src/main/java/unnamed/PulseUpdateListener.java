/*
 * Drives a TextView from a ValueAnimator's current value. Kinds 0 and 1 pulse the view's scale
 * with the sine of the animated float, kind 2 shows the value with a plus sign, and every other
 * kind shows the plain value.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.widget.TextView;

// 脉冲更新监听
public final class PulseUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final int kind;
    public final TextView view;

    public PulseUpdateListener(TextView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        switch (kind) {
            case 0:
                float phase = (float) animator.getAnimatedValue();
                // Scale swings between 0.97 and 1.03; at phase π/2 it reaches 1.03.
                float scale = 1.0f + (float) Math.sin(phase) * 0.03f;
                view.setScaleX(scale);
                view.setScaleY(scale);
                break;
            case 1:
                float widePhase = (float) animator.getAnimatedValue();
                // The wider pulse swings between 0.96 and 1.04.
                float wideScale = 1.0f + (float) Math.sin(widePhase) * 0.04f;
                view.setScaleX(wideScale);
                view.setScaleY(wideScale);
                break;
            case 2:
                // A value of 25 shows as "+25".
                view.setText("+" + animator.getAnimatedValue());
                break;
            case 3:
            default:
                view.setText(String.valueOf(animator.getAnimatedValue()));
                break;
        }
    }
}
