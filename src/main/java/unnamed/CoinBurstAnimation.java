/*
 * Runnable holding the views, animators and gold amount its creator passes in. run() starts every
 * effect in the same call and then starts finalAnimator, so finalAnimator does not wait for the
 * others to finish. The pulse goes into slot 0 of the caller's animators array, replacing any
 * earlier one. Each coin is a new ImageView added to coinContainer, and its animator also gets a
 * listener built from the container and that coin.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.garrilor.yhsp.MainActivity;
import com.garrilor.yhsp.R;

import java.util.Random;

/*
 * Scales in the card, starts a looping pulse, bursts 16 coin images out of the card
 * and counts the amount up in the text view.
 */
public final class CoinBurstAnimation implements Runnable {
    public final View anchorView;
    /**
     * Slot 0 holds the current pulse animator. The array belongs to the caller, so a later run can
     * find and cancel that pulse.
     */
    public final ValueAnimator[] animators;
    public final View targetView;
    public final Activity activity;
    public final View coinContainer;
    public final android.widget.TextView countView;
    public final int goldAmount;
    public final ValueAnimator finalAnimator;

    public CoinBurstAnimation(View anchorView, ValueAnimator[] animators, View targetView,
                              MainActivity activity, View coinContainer,
                              android.widget.TextView countView, int goldAmount,
                              ValueAnimator finalAnimator) {
        this.anchorView = anchorView;
        this.animators = animators;
        this.targetView = targetView;
        this.activity = activity;
        this.coinContainer = coinContainer;
        this.countView = countView;
        this.goldAmount = goldAmount;
        this.finalAnimator = finalAnimator;
    }

    @Override
    public final void run() {
        // ---- card scale-in ----
        View card = anchorView;
        // Cancelling first stops a scale-in still running from an earlier call from overriding the
        // reset to 0.4.
        card.animate().cancel();
        card.setScaleX(0.4f);
        card.setScaleY(0.4f);
        card.animate()
                .scaleX(1f).scaleY(1f).setDuration(650)
                .setInterpolator(new OvershootInterpolator(5.5f))
                .start();

        // ---- looping pulse ----
        // A pulse from an earlier run is stopped first, so only one drives the view.
        if (animators[0] != null) {
            animators[0].cancel();
        }
        ValueAnimator coinPulse = ValueAnimator.ofFloat(0f, 1f);
        coinPulse.setDuration(2600);
        coinPulse.setRepeatCount(ValueAnimator.INFINITE);
        coinPulse.addUpdateListener(new PulseAnimatorListener(targetView, 1));
        coinPulse.start();
        animators[0] = coinPulse;

        // ---- particles ----
        FrameLayout container = (FrameLayout) coinContainer;
        Random rng = new Random();

        // The start point is the card's center in its parent's coordinates, taken from getLeft and
        // getTop. Each coin is centered on that point by subtracting half its size.
        float startX = anchorView.getLeft() + anchorView.getWidth() / 2.0f;
        float startY = anchorView.getTop() + anchorView.getHeight() / 2.0f;
        float endY = AppUiHelper.scaleDp(activity, 2400);

        for (int i = 0; i < 16; i++) {
            ImageView coin = new ImageView(activity);
            coin.setImageResource(R.drawable.ic_coin_gold);
            // nextInt(9) gives 0 to 8, so coins are 13 to 21 dp square.
            int size = AppUiHelper.scaleDp(activity, rng.nextInt(9) + 13);
            container.addView(coin, new FrameLayout.LayoutParams(size, size));
            coin.setX(startX - size / 2.0f);
            coin.setY(startY - size / 2.0f);

            // dir lies in -1..1, so cpX reaches up to 190dp either side and cpY lies between 300dp
            // and 560dp above zero. driftX reaches up to 540 pixels either way and is not scaled
            // by density. endY is the same scaled 2400dp for every coin.
            float dir = (rng.nextFloat() - 0.5f) * 2.0f;
            float cpX = dir * AppUiHelper.scaleDp(activity, 190);
            float cpY = -AppUiHelper.scaleDp(activity, 300) - rng.nextFloat() * AppUiHelper.scaleDp(activity, 260);
            float driftX = (rng.nextFloat() - 0.5f) * 1080;

            // Each coin gets its own animator with a staggered start
            ValueAnimator fly = ValueAnimator.ofFloat(0f, 1f);
            fly.setDuration(1000);
            // Starts are staggered 28ms apart, so the 16th coin starts 420ms after the first and
            // the burst ends about 1420ms in.
            fly.setStartDelay(i * 28L);
            fly.addUpdateListener(new ImageFlightAnimator(
                    coin, startX, size, cpX, startY, cpY, endY, driftX));
            fly.addListener(new RemoveViewOnAnimationEnd(container, coin));
            fly.start();
        }

        // ---- count up animation ----
        ValueAnimator count = ValueAnimator.ofInt(0, Math.max(0, goldAmount));
        count.setDuration(750);
        count.setInterpolator(
                new android.view.animation.DecelerateInterpolator(1.4f));
        count.addUpdateListener(new PulseUpdateListener(countView, 2));
        count.start();
        countView.setScaleX(0.5f);
        countView.setScaleY(0.5f);
        countView.animate()
                .scaleX(1f).scaleY(1f).setDuration(750)
                .setInterpolator(new OvershootInterpolator(3.2f))
                .start();

        finalAnimator.start();
    }
}
