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
            default:
                // 0: the login page pads its root by the system bars.
                view.setPadding(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                        insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
                return insets;
        }
    }
}
