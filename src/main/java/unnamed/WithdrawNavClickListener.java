package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.garrilor.yhsp.WithdrawActivity;
import com.garrilor.yhsp.WithdrawRecordActivity;

/**
 * Top-bar and button clicks of the withdrawal screens. kind 0 closes the screen, 1 opens customer
 * service, 2 submits the selected amount, 3 opens the records, 4 reloads the records. Kinds 1 to 3
 * need a WithdrawActivity, kind 4 a WithdrawRecordActivity.
 */
public final class WithdrawNavClickListener implements View.OnClickListener {
    public final Activity activity;
    public final int kind;

    public WithdrawNavClickListener(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                activity.finish();
                return;
            case 1:
                MiniProgramLauncher.launch(activity);
                return;
            case 2: {
                WithdrawActivity withdrawActivity = (WithdrawActivity) activity;
                int amount = withdrawActivity.selectedAmount;
                // The button is disabled in these states too; this guards a click that was already
                // queued. DelayedTask's default branch clears withdrawing and re-enables the amounts.
                if (withdrawActivity.withdrawing || amount <= 0 || amount * 100 > withdrawActivity.coinBalance) {
                    return;
                }
                withdrawActivity.withdrawing = true;
                withdrawActivity.setAmountsEnabled(false);
                withdrawActivity.refreshButtons();
                ActivityGuard.runInBackground(withdrawActivity, new BackgroundTask(amount, 4, withdrawActivity));
                return;
            }
            case 3:
                activity.startActivity(new Intent(activity, WithdrawRecordActivity.class));
                return;
            default:
                ((WithdrawRecordActivity) activity).loadRecords();
                return;
        }
    }
}
