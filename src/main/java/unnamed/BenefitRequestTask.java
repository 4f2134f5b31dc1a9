package unnamed;

import android.widget.Toast;

import com.garrilor.yhsp.R;

/**
 * Applies a benefit answer on the main thread. Kind 0: the status (BenefitPageTask 0, ready). Kind 1:
 * the sign-in answer (BenefitPageTask 3); a refused second sign-in still carries the state and shows
 * as signed.
 */
public final class BenefitRequestTask implements Runnable {
    public final BenefitPage page;
    public final BenefitStatus result;
    public final int kind;

    public BenefitRequestTask(BenefitPage page, BenefitStatus result, int kind) {
        this.page = page;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public final void run() {
        BenefitPage page = this.page;
        BenefitStatus result = this.result;
        if (result.loggedOut) {
            page.session.activity.showSessionExpired();
            page.showLoggedOut();
            return;
        }
        if (!result.ready) {
            // No answer: the cached state comes back and the button is usable again.
            if (kind == 1) {
                Toast.makeText(page.activity, R.string.common_operation_failed, Toast.LENGTH_SHORT).show();
            }
            page.showCachedState();
            return;
        }
        page.saveState(result);
        page.applyState(result);
        int reward = result.reward;
        if (kind == 1 && reward > 0) {
            // Like an ad reward: the old total first, then the dialog, then the coins fly in.
            int previous = Math.max(0, result.coins - reward);
            page.showCoins(previous);
            page.showRewardDialog(reward, new CoinAnimationTask(page, previous,
                    new AdRewardStatus(result.coins, reward, 0, "", true, false), 0));
        }
    }
}
