package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.garrilor.yhsp.R;

/**
 * Dismisses the gold "coins credited" banner (BenefitPageTask 8) once, whether by a tap, its 3 s
 * timer or a newer banner: stops the light, fades the card out, removes the overlay, then runs next.
 */
public final class GoldBannerDismissTask implements Runnable {
    public final boolean[] fired;
    public final ViewGroup content;
    public final Runnable[] self;
    public final GoldLightBannerView light;
    public final View card;
    public final Activity activity;
    public final View overlay;
    public final Runnable next;

    public GoldBannerDismissTask(boolean[] fired, ViewGroup content, Runnable[] self, GoldLightBannerView light, View card,
                                 Activity activity, View overlay, Runnable next) {
        this.fired = fired;
        this.content = content;
        this.self = self;
        this.light = light;
        this.card = card;
        this.activity = activity;
        this.overlay = overlay;
        this.next = next;
    }

    @Override
    public final void run() {
        if (fired[0]) {
            return;
        }
        fired[0] = true;
        card.removeCallbacks(this);
        // Only this banner's own tag is cleared; a newer banner has put its own there.
        if (content.getTag(R.id.gold_light_banner_dismiss) == self[0]) {
            content.setTag(R.id.gold_light_banner_dismiss, null);
        }
        light.sweepAnimator.cancel();
        light.pulseAnimator.cancel();
        card.animate().cancel();
        card.animate().alpha(0f).translationY(-card.getHeight() * 0.2f).setDuration(220L)
                .withEndAction(() -> {
                    content.removeView(overlay);
                    next.run();
                }).start();
    }
}
