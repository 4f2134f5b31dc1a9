package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Takes an overlay off the screen. Kind 0 (announcement popup, after its fade): removes the overlay
 * and the dim view from their parent. Kind 1 (invite-code dialog): hides the keyboard, drops the
 * keyboard listener, removes the dialog and its backdrop, and restores the light system bars.
 * Running it twice does nothing more.
 */
public final class OverlayDismissTask implements Runnable {
    public final int kind;
    public final Activity activity;
    public final EditText input;
    public final ViewGroup container;
    public final ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    public final View overlay;
    public final View dim;

    public OverlayDismissTask(int kind, ViewGroup container, View overlay, View dim) {
        this(kind, null, null, container, null, overlay, dim);
    }

    public OverlayDismissTask(Activity activity, EditText input, ViewGroup container,
                              ViewTreeObserver.OnGlobalLayoutListener layoutListener, View overlay, View dim) {
        this(1, activity, input, container, layoutListener, overlay, dim);
    }

    private OverlayDismissTask(int kind, Activity activity, EditText input, ViewGroup container,
                               ViewTreeObserver.OnGlobalLayoutListener layoutListener, View overlay, View dim) {
        this.kind = kind;
        this.activity = activity;
        this.input = input;
        this.container = container;
        this.layoutListener = layoutListener;
        this.overlay = overlay;
        this.dim = dim;
    }

    @Override
    public final void run() {
        if (kind == 1) {
            InputMethodManager keyboard = activity.getSystemService(InputMethodManager.class);
            if (keyboard != null) {
                keyboard.hideSoftInputFromWindow(input.getWindowToken(), 0);
            }
            container.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        if (overlay.getParent() != null) {
            container.removeView(overlay);
        }
        if (dim.getParent() != null) {
            container.removeView(dim);
        }
        if (kind == 1 && !activity.isFinishing() && !activity.isDestroyed()) {
            NativeAdUtils.setLightSystemUi(activity.getWindow());
        }
    }
}
