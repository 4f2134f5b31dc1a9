package unnamed;

import android.animation.ValueAnimator;

/**
 * Shows an animated coin count on the benefit and profile counters. Kind 0 is the plain tick-up
 * (counter not on screen), kind 1 the count that follows the flying coins; both show each value.
 */
public final class CoinUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final BenefitPage page;
    public final int kind;

    public CoinUpdateListener(BenefitPage page, int kind) {
        this.page = page;
        this.kind = kind;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        String text = String.valueOf(Math.max(0, (Integer) animation.getAnimatedValue()));
        page.coinsView.setText(text);
        page.coinsViewCopy.setText(text);
    }
}
