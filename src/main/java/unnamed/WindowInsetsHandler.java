package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.WindowInsets;

/**
 * Kind 0, the main screen's root: padded at the bottom by the navigation bar so the bottom
 * navigation stays above it; the top is left to the pages' own headers (the insets go on to them).
 */
public final class WindowInsetsHandler implements View.OnApplyWindowInsetsListener {
    public final Activity activity;
    public final int kind;

    public WindowInsetsHandler(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        int bottom = insets.getSystemWindowInsetBottom();
        if (view.getPaddingBottom() != bottom) {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bottom);
        }
        return insets;
    }
}
