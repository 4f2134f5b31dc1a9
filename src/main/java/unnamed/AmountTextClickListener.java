package unnamed;

import android.view.View;

import com.garrilor.yhsp.WithdrawActivity;

/**
 * Click handler of an amount's text. It carries the amount's cell and the amount in fen (index),
 * so a click on the text selects the cell.
 */
public final class AmountTextClickListener implements View.OnClickListener {
    public final WithdrawActivity activity;
    public final View view;
    public final int index;

    public AmountTextClickListener(WithdrawActivity activity, View view, int index) {
        this.activity = activity;
        this.view = view;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        // Passes the view captured at construction, not the clicked view argument.
        activity.selectAmount(this.view, this.index);
    }
}
