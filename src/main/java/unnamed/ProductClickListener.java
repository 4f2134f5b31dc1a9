/*
 * One listener covers two actions on ProductSearchActivity, chosen by the mode fixed at
 * construction.
 */
package unnamed;

import android.view.View;

import com.garrilor.yhsp.ProductSearchActivity;

public final class ProductClickListener implements View.OnClickListener {
    public final int mode;
    public final ProductSearchActivity activity;

    public ProductClickListener(ProductSearchActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(android.view.View view) {
        switch (mode) {
            // Mode 0 finishes the activity. Every other mode value starts a search.
            case 0:
                this.activity.finish();
                break;
            default:
                this.activity.startSearch();
                break;
        }
    }
}
