/*
 * Handles the first tap on a coin bag. It flips a shared one-element flag so that later taps do
 * nothing, tries to play a coin sound from a shared SoundPool kept in static AppUiHelper fields,
 * and stops running animators. It then bounces the tapped view, fades the overlay and shrinks and
 * fades the bag. When the bag animation ends, a NativeAdTask built with the container, reward
 * layer, overlay, callback and mode 1 runs. Sound readiness is only read here, through
 * AppUiHelper.coinSoundLoaded.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

import com.garrilor.yhsp.MainActivity;
import com.garrilor.yhsp.R;

public final class CoinBagClickListener implements View.OnClickListener {
    /**
     * The flag is a one-element array so the guard is shared by reference with whoever built this
     * listener.
     */
    public final boolean[] clicked;
    public final android.app.Activity activity;
    public final ValueAnimator bounceAnimator;
    public final ValueAnimator[] animators;
    public final View overlay;
    public final View bag;
    public final ViewGroup container;
    public final FrameLayout rewardLayer;
    public final DelayedTask callback;

    public CoinBagClickListener(boolean[] clicked,
                         MainActivity activity,
                         ValueAnimator bounceAnimator,
                         ValueAnimator[] animators,
                         View overlay,
                         View bag,
                         ViewGroup container,
                         FrameLayout rewardLayer,
                         DelayedTask callback) {
        this.clicked = clicked;
        this.activity = activity;
        this.bounceAnimator = bounceAnimator;
        this.animators = animators;
        this.overlay = overlay;
        this.bag = bag;
        this.container = container;
        this.rewardLayer = rewardLayer;
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        boolean[] clicked = this.clicked;
        Context activity = this.activity;
        ValueAnimator bounceAnimator = this.bounceAnimator;
        ValueAnimator[] animators = this.animators;
        View overlay = this.overlay;
        View bag = this.bag;
        ViewGroup container = this.container;
        FrameLayout rewardLayer = this.rewardLayer;
        DelayedTask callback = this.callback;
        // The flag is checked and set before any sound or animation work, so a second tap returns
        // at once with no side effects.
        if (clicked[0]) return;
        clicked[0] = true;
        playSound:
        try {
            if (AppUiHelper.soundPool == null) {
                // Double-checked locking means that even when two callers race, only one SoundPool
                // is built and only one load is started; once the pool exists the lock is skipped.
                synchronized (AppUiHelper.class) {
                    if (AppUiHelper.soundPool == null) {
                        AudioAttributes aa = new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_MEDIA)
                                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                .build();
                        AppUiHelper.soundPool = new SoundPool.Builder()
                                .setMaxStreams(2)
                                .setAudioAttributes(aa)
                                .build();
                        // At most two streams, so two coin sounds can overlap before the oldest is
                        // dropped.
                        AppUiHelper.soundPool.setOnLoadCompleteListener(new SoundLoadListener());
                        // The id returned by load is kept in coinSoundId and passed to play on
                        // later taps.
                        AppUiHelper.coinSoundId = AppUiHelper.soundPool.load(activity.getApplicationContext(), R.raw.coin_bag, 1);
                        // The click that creates the pool only starts loading; nothing is played yet
                        break playSound;
                    }
                }
            }
            // No sound is played until coinSoundLoaded is set. A tap before then stays silent, and any
            // exception from sound setup or playback is swallowed so the animations still run.
            if (AppUiHelper.coinSoundLoaded) {
                // Plays at full left and right volume with priority 1, no loop (0) and normal rate
                // (1f).
                AppUiHelper.soundPool.play(AppUiHelper.coinSoundId, 1f, 1f, 1, 0, 1f);
            }
        } catch (Exception e) {
        }
        // Both animators are stopped first so they do not keep changing scale or alpha while the
        // exit animations below run. The overlay fades over 0 to 220 ms and the bag shrinks to 0.6
        // over 80 to 320 ms, so the two overlap.
        bounceAnimator.cancel();
        animators[0].cancel();

        // Click tap feedback
        v.setScaleX(0.9f);
        // The tapped view starts at 90 percent and overshoots back to full size over 200 ms with
        // tension 4.
        v.setScaleY(0.9f);
        v.animate().scaleX(1f).scaleY(1f).setDuration(200)
                .setInterpolator(new OvershootInterpolator(4f)).start();

        // Overlay fades out
        overlay.animate().alpha(0f).setDuration(220).start();

        // Coin bag shrinks + fades
        bag.animate()
                .alpha(0f).scaleX(0.6f).scaleY(0.6f)
                .setDuration(240).setStartDelay(80)
                .withEndAction(new NativeAdTask(container, rewardLayer, overlay, callback, 1))
                .start();
    }
}
