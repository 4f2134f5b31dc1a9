package unnamed;

import android.view.Gravity;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrilor.yhsp.MainActivity;
import com.garrilor.yhsp.R;

/**
 * The coupon panel of the benefits page: a four-column grid of coupon entries (icon, title, badge)
 * from /api/coupons/entries (BackgroundTask 0). requestId grows with each load; only the newest
 * load's entries are shown. A tap opens the entry's mini program (ClickHandler 1).
 */
public final class CouponPanelController {
    public final MainActivity activity;
    public final GridLayout grid;
    public final TextView emptyView;
    public int requestId;

    public CouponPanelController(MainActivity activity, GridLayout grid, TextView emptyView) {
        this.activity = activity;
        this.grid = grid;
        this.emptyView = emptyView;
    }

    /** Shows the entries of load requestId unless a newer load started; none shows the empty line. */
    public final void showEntries(final int requestId, CouponEntry[] entries) {
        if (requestId != this.requestId) return;
        grid.removeAllViews();
        for (int i = 0; i < entries.length; i++) {
            CouponEntry entry = entries[i];
            LinearLayout tile = new LinearLayout(activity);
            tile.setOrientation(LinearLayout.VERTICAL);
            tile.setGravity(Gravity.CENTER_HORIZONTAL);
            int iconSize = AppHelper.dpToPx(activity, 40f);
            ImageView icon = new ImageView(activity);
            tile.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));
            TextView title = new TextView(activity);
            title.setText(entry.title);
            title.setTextSize(12f);
            title.setTextColor(activity.getColor(R.color.yhsp_text));
            tile.addView(title);
            if (!entry.badge.isEmpty()) {
                TextView badge = new TextView(activity);
                badge.setText(entry.badge);
                badge.setTextSize(10f);
                badge.setTextColor(activity.getColor(R.color.yhsp_accent));
                tile.addView(badge);
            }
            if (!entry.iconUrl.isEmpty()) {
                ActivityGuard.runInBackground(activity, new NativeAdTask(activity, entry.iconUrl, () -> requestId == this.requestId, icon));
            }
            tile.setOnClickListener(new ClickHandler(1, this, entry));
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(i / 4), GridLayout.spec(i % 4, 1f));
            params.width = 0;
            params.topMargin = i >= 4 ? AppHelper.dpToPx(activity, 10f) : 0;
            grid.addView(tile, params);
        }
        emptyView.setVisibility(entries.length == 0 ? android.view.View.VISIBLE : android.view.View.GONE);
    }
}
