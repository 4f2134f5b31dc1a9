package unnamed;

import android.view.View;
import android.view.ViewGroup;

/** Checks the express native ad's height again, as the next attempt after attempt. */
public final class DelayedViewTask implements Runnable {
    public final ViewGroup container;
    public final View view;
    public final int attempt;

    public DelayedViewTask(ViewGroup container, View view, int attempt) {
        this.container = container;
        this.view = view;
        this.attempt = attempt;
    }

    @Override
    public void run() {
        NativeAdUtils.verifyExpressHeight(attempt + 1, view, container);
    }
}
