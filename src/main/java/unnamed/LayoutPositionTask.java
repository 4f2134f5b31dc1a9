/*
 * Runnable that passes a frame layout with left and top margin values to one of two static calls,
 * chosen by kind; the view is cast to that call's parameter type.
 */
package unnamed;

import android.widget.FrameLayout;

public final class LayoutPositionTask implements Runnable {
    public final FrameLayout view;

    public final int leftMargin;

    public final int topMargin;

    public final int kind;

    public LayoutPositionTask(FrameLayout view, int leftMargin, int topMargin, int kind) {
        this.kind = kind;
        this.view = view;
        this.leftMargin = leftMargin;
        this.topMargin = topMargin;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        int top = this.topMargin;
        int left = this.leftMargin;
        FrameLayout view = this.view;
        // Kind 0 takes the first call; every other value, not only 1, takes the second.
        switch (kind) {
            case 0:
                com.sigmob.sdk.mraid2.l.a((com.sigmob.sdk.mraid2.l) view, left, top);
                return;
            default:
                com.sigmob.sdk.mraid2.r.a((com.sigmob.sdk.mraid2.r) view, left, top);
                return;
        }
    }
}
