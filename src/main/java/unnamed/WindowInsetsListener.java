/*
 * Pushes a view below the status bar as window insets arrive. Mode 0 sets the top margin and any
 * other mode sets the top padding, each to the status-bar top inset plus offset. Example: an inset
 * of 63 px with offset 8 gives 71 px.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

public final class WindowInsetsListener implements View.OnApplyWindowInsetsListener {
    public final int mode;
    public final int offset;

    public WindowInsetsListener(int offset, int mode) {
        this.mode = mode;
        this.offset = offset;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        switch (this.mode) {
            case 0:
                int i;
                // API 30 and later read only the status-bar inset; older levels fall back to the
                // system-window top inset.
                if (Build.VERSION.SDK_INT >= 30) {
                    i = windowInsets.getInsets(WindowInsets.Type.statusBars()).top;
                } else {
                    i = windowInsets.getSystemWindowInsetTop();
                }
                // Mode 0 needs the view's layout params to be MarginLayoutParams, or the cast
                // throws ClassCastException.
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                marginLayoutParams.topMargin = i + this.offset;
                view.setLayoutParams(marginLayoutParams);
                break;
            default:
                if (Build.VERSION.SDK_INT >= 30) {
                    i = windowInsets.getInsets(WindowInsets.Type.statusBars()).top;
                } else {
                    i = windowInsets.getSystemWindowInsetTop();
                }
                // Only the top padding changes; the other three sides keep their current values.
                view.setPadding(view.getPaddingLeft(), i + this.offset, view.getPaddingRight(), view.getPaddingBottom());
                break;
        }
        // The insets are returned unconsumed, so child views still receive them.
        return windowInsets;
    }
}
