/*
 * Forwards the system back gesture to the screen it was built for, casting target by kind.
 */
package unnamed;

import android.window.OnBackInvokedCallback;

import com.garrilor.yhsp.MainActivity;
import com.garrilor.yhsp.WebActivity;

/** The API 33+ back callback of a screen, chosen by kind (0: MainActivity, 1: WebActivity). */
public final class BackCallbackHandler implements OnBackInvokedCallback {
    public final Object target;
    public final int kind;

    public BackCallbackHandler(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onBackInvoked() {
        switch (kind) {
            case 0:
                ((MainActivity) target).onBackPressed();
                return;
            // Any kind other than 0 is taken as a WebActivity, so target must be one or the cast
            // throws ClassCastException.
            default:
                ((WebActivity) target).handleBack();
                return;
        }
    }
}
