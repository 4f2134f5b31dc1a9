/*
 * Removes an overlay and a panel from a container and resets the window's system bar styling. The
 * constructor's parameter order picks the mode: ViewGroup then LinearLayout gives mode 1, and
 * LinearLayout then ViewGroup gives mode 0. Mode 0 removes only views still attached, ignores
 * runtime errors during removal, and updates the window only while the activity is neither
 * finishing nor destroyed. Mode 1 removes both views and updates the window without those checks.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

public final class ViewCleanupTask implements Runnable {
    public final int mode;
    public final Activity activity;
    public final ViewGroup container;
    public final View overlay;
    public final LinearLayout panel;

    public ViewCleanupTask(ViewGroup viewGroup, LinearLayout linearLayout, View view, Activity activity) {
        this.mode = 1;
        this.container = viewGroup;
        this.panel = linearLayout;
        this.overlay = view;
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                LinearLayout linearLayout = this.panel;
                ViewGroup viewGroup = this.container;
                View view = this.overlay;
                Activity activity = this.activity;
                try {
                    if (linearLayout.getParent() != null) {
                        viewGroup.removeView(linearLayout);
                    }
                    if (view.getParent() != null) {
                        viewGroup.removeView(view);
                    }
                } catch (RuntimeException unused) {
                }
                // The window of a finishing or destroyed activity is left alone.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    Window window2 = activity.getWindow();
                    window2.clearFlags(201327104);
                    window2.addFlags(Integer.MIN_VALUE);
                    NativeAdUtils.setLightSystemUi(window2);
                    return;
                }
                return;
            default:
                ViewGroup viewGroup2 = this.container;
                // Any exception from removal here reaches the caller, unlike mode 0.
                viewGroup2.removeView(this.panel);
                viewGroup2.removeView(this.overlay);
                NativeAdUtils.setLightSystemUi(this.activity.getWindow());
                return;
        }
    }

    public ViewCleanupTask(LinearLayout linearLayout, ViewGroup viewGroup, View view, Activity activity) {
        this.mode = 0;
        this.panel = linearLayout;
        this.container = viewGroup;
        this.overlay = view;
        this.activity = activity;
    }
}
