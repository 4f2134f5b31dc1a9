package unnamed;

import com.garrilor.yhsp.WithdrawActivity;
import com.garrilor.yhsp.YhspApiClient;

/**
 * Withdrawal screen jobs. kind 0 is the confirm action of the login-required dialog and closes
 * the screen; kind 1 loads the coin balance off the main thread and posts it to ActionRunnable
 * case 0.
 */
public final class WithdrawDialogClick implements Runnable {
    public final WithdrawActivity activity;
    public final int kind;

    public WithdrawDialogClick(WithdrawActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 0) {
            activity.finish();
            return;
        }
        BenefitStatus status = YhspApiClient.fetchCoinsStatus(activity, "/api/benefit/status");
        ActivityGuard.runIfActive(activity, new ActionRunnable(0, activity, status));
    }
}
