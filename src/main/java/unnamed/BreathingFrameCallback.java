package unnamed;

import android.view.Choreographer;

import com.garrilor.yhsp.SakuraBreathingHeaderView;

/** Next animation frame of the header: frees the one posted slot and redraws, which posts again. */
public final class BreathingFrameCallback implements Choreographer.FrameCallback {
    public final SakuraBreathingHeaderView view;

    public BreathingFrameCallback(SakuraBreathingHeaderView view) {
        this.view = view;
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        view.frameScheduled = false;
        view.invalidate();
    }
}
