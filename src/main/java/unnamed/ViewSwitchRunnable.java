/*
 * Switches an AdSwitchView between states by action. 0 hides the keyboard and dismisses the ad
 * holder's instance, 1 replaces the loading view with the content view and records the next state,
 * and any other value replaces the loading view with the error view. Each view is null-checked
 * before use.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

public final class ViewSwitchRunnable implements Runnable {
    public final int action;
    public final AdSwitchView host;

    public ViewSwitchRunnable(AdSwitchView host, int action) {
        this.action = action;
        this.host = host;
    }

    @Override
    public void run() {
        int targetAction = action;
        AdSwitchView target = host;

        switch (targetAction) {
            case 0:
                if (target.adHolder != null) {
                    // getContext must return an Activity here, or the cast throws.
                    AppHelper.hideKeyboard((Activity) target.getContext());
                    target.adHolder.instance.dismiss();
                    return;
                }
                return;
            case 1:
                if (target.loadingView != null) {
                    target.loadingView.setVisibility(View.GONE);
                }
                // The state is updated between hiding loading and showing content, and it is
                // updated whether or not either view exists.
                target.state.current = target.next.value;
                if (target.contentView != null) {
                    target.contentView.setVisibility(View.VISIBLE);
                }
                return;
            default:
                if (target.loadingView != null) {
                    target.loadingView.setVisibility(View.GONE);
                }
                if (target.errorView != null) {
                    target.errorView.setVisibility(View.VISIBLE);
                }
        }
    }
}
