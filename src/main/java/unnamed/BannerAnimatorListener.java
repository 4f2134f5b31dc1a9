package unnamed;

import android.animation.ValueAnimator;

/** Feeds the gold banner's animators into its view: kind 0 the light sweep, 1 the glow pulse. */
public final class BannerAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final GoldLightBannerView view;
    public final int kind;

    public BannerAnimatorListener(GoldLightBannerView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        if (kind == 0) {
            view.sweep = value;
        } else {
            view.pulse = value;
        }
        view.invalidate();
    }
}
