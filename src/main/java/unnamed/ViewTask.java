/*
 * Runs one of two view operations on a view and its parent, picked by the mode fixed at
 * construction.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

public final class ViewTask implements Runnable {
    public final int mode;
    public final ViewGroup parent;
    public final View view;

    public ViewTask(int mode, View view, ViewGroup parent) {
        this.mode = mode;
        this.parent = parent;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                NativeAdUtils.verifyExpressHeight(0, this.view, this.parent);
                break;
            default:
                // Any non-zero mode lands here. The parent and view are passed in the opposite
                // order to the mode 0 call.
                com.sigmob.sdk.base.utils.w.b(this.parent, view);
                break;
        }
    }
}
