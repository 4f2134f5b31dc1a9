package unnamed;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A result or retry posted to the main thread, picked by kind. 1: the native ad retry (target the
 * activity, arg the container, payload the attempts so far). 2: coupon entries for the benefit page
 * (target the CouponPanelController, arg the request id, payload the CouponEntry[]). 4: the home video
 * cards' titles (target the HomeCardGroup, arg the request id, payload the VideoCard[]).
 * A result whose request id is no longer the newest is dropped.
 */
public final class DelayedRetry implements Runnable {
    public final Object target;
    public final Object arg;
    public final Object payload;
    public final int kind;

    public DelayedRetry(Object target, Object arg, Object payload, int kind) {
        this.target = target;
        this.arg = arg;
        this.payload = payload;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1:
                AppUiHelper.renderNativeAd((Activity) target, (ViewGroup) arg, (Integer) payload + 1);
                return;
            case 2:
                ((CouponPanelController) target).showEntries((Integer) arg, (CouponEntry[]) payload);
                return;
            default: {
                HomeCardGroup cards = (HomeCardGroup) target;
                VideoCard[] items = (VideoCard[]) payload;
                if ((Integer) arg != cards.generation) {
                    return;
                }
                TextView[] labels = (TextView[]) cards.cardLabels;
                for (int i = 0; i < items.length && i < labels.length; i++) {
                    if (labels[i] != null) {
                        labels[i].setText(items[i].title);
                    }
                }
                return;
            }
        }
    }
}
