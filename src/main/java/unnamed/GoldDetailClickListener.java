/*
 * One listener type serves several views of the gold detail screen, chosen by mode. Mode 0
 * finishes the activity; mode 1 resets paging to page 1, marks that more data is expected and
 * reloads; any other value requests the page after the current one.
 */
package unnamed;

import android.view.View;

import com.garrilor.yhsp.GoldDetailActivity;

public final class GoldDetailClickListener implements View.OnClickListener {
    public final int mode;
    public final GoldDetailActivity activity;

    public GoldDetailClickListener(GoldDetailActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                activity.finish();
                return;
            }
            case 1: {
                activity.page = 1;
                activity.hasMore = true;
                activity.loadData(1, true);
                return;
            }
            default:
                activity.loadData(activity.page + 1, false);
                return;
        }
    }
}
