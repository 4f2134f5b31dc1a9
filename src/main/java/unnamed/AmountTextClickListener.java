package unnamed;

import android.view.View;

import com.garrilor.yhsp.WithdrawActivity;

/**
 * Click handler of an amount's text. It carries the amount's cell and the amount in fen,
 * so a click on the text selects the cell.
 */
public final class AmountTextClickListener implements View.OnClickListener {
    public final WithdrawActivity activity;
    public final View cell;
    public final int amount;

    public AmountTextClickListener(WithdrawActivity activity, View cell, int amount) {
        this.activity = activity;
        this.cell = cell;
        this.amount = amount;
    }

    @Override
    public final void onClick(View view) {
        // Passes the view captured at construction, not the clicked view argument.
        activity.selectAmount(this.cell, this.amount);
    }
}
