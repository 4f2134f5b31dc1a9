package unnamed;

import android.view.View;
import android.view.WindowInsets;

/** Keeps a full-screen root's content clear of the status and navigation bars. */
public final class RootInsetsListener implements View.OnApplyWindowInsetsListener {
    public final int kind;

    public RootInsetsListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        switch (kind) {
            case 1:
                // The splash pads only its bottom: the brand line clears the navigation bar, the top stays
                // under the status bar.
                view.setPadding(0, 0, 0, insets.getSystemWindowInsetBottom());
                return insets;
            default:
                // 0: the login, policy and web pages pad their root by the system bars.
                view.setPadding(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                        insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
                return insets;
        }
    }
}
