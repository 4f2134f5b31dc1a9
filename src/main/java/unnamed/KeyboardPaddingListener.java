/*
 * On each global layout pass, measures how much of the root view the soft keyboard covers and sets
 * that as the container's bottom padding. This keeps the container's content above the keyboard.
 */
package unnamed;

import android.os.Build;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.widget.LinearLayout;

public final class KeyboardPaddingListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ViewGroup root;

    public final LinearLayout container;

    public KeyboardPaddingListener(ViewGroup root, LinearLayout container) {
        this.root = root;
        this.container = container;
    }

    @Override
    public final void onGlobalLayout() {
        int keyboardHeight;
        // On API 30 and later the IME inset is read directly, with no insets meaning 0. Older
        // versions infer it as the root height minus the visible frame's bottom, clamped at 0.
        if (Build.VERSION.SDK_INT >= 30) {
            android.view.WindowInsets insets = this.root.getRootWindowInsets();
            keyboardHeight = insets != null ? insets.getInsets(WindowInsets.Type.ime()).bottom : 0;
        } else {
            android.graphics.Rect r = new android.graphics.Rect();
            this.root.getWindowVisibleDisplayFrame(r);
            keyboardHeight = this.root.getHeight() - r.bottom;
            if (keyboardHeight < 0) {
                keyboardHeight = 0;
            }
        }
        // Padding is touched only when the height differs from the current bottom padding, so
        // repeated layout passes with an unchanged keyboard make no calls.
        if (this.container.getPaddingBottom() != keyboardHeight) {
            this.container.setPadding(this.container.getPaddingLeft(), this.container.getPaddingTop(), this.container.getPaddingRight(), keyboardHeight);
        }
    }
}
