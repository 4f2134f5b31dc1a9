/*
 * Ties one fixed amount to a tappable cell, so that a tap passes the tapped view and that amount
 * to WithdrawActivity.selectAmount.
 */
package unnamed;

import android.view.View;

import com.garrilor.yhsp.WithdrawActivity;

public final class AmountCellClickListener implements View.OnClickListener {

    public final WithdrawActivity activity;
    public final int amount;

    public AmountCellClickListener(WithdrawActivity activity, int amount) {
        this.activity = activity;
        this.amount = amount;
    }

    @Override
    public final void onClick(View view) {
        this.activity.selectAmount(view, this.amount);
    }
}
