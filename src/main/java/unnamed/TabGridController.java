package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garrilor.yhsp.ProductSearchActivity;
import com.garrilor.yhsp.R;

/**
 * The product tabs of the benefits page (all, taobao, pdd, jd) over a two-column card grid. Pages
 * load one at a time (PageLoadTask): scrolling near the end adds the next page, up to page 30 or
 * until the list ends; the refresh entry (ClickDispatcher 6) replaces the cards with the next page;
 * a tab (ClickHandler) starts its list over; jd shows a coming-soon line. A replacing load bumps
 * requestVersion, so a page still loading for an earlier tab or batch is dropped (IntMatchSupplier 0).
 */
public final class TabGridController {
    /** The tabs' platforms, in the order of the tab views. */
    public static final String[] PLATFORMS = {"all", "taobao", "pdd", "jd"};
    public final Activity activity;
    public final GridLayout grid;
    public final TextView statusView;
    public final ScrollView scrollView;
    public final TextView[] tabs;
    public String platform = "all";
    public int requestVersion;
    /** The next page to load. */
    public int page = 1;
    public boolean loading;
    public boolean reachedEnd;
    /** The next page replaces the cards instead of adding to them. */
    public boolean refreshing;
    public int refreshCount;

    public TabGridController(Activity activity, GridLayout grid, TextView statusView, View refreshEntry, ScrollView scrollView, TextView[] tabs, View searchEntry) {
        this.activity = activity;
        this.grid = grid;
        this.statusView = statusView;
        this.scrollView = scrollView;
        this.tabs = tabs;
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setOnClickListener(new ClickHandler(6, this, PLATFORMS[i]));
        }
        refreshEntry.setOnClickListener(new ClickDispatcher(this, 6));
        searchEntry.setOnClickListener(view -> activity.startActivity(new Intent(activity, ProductSearchActivity.class)));
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ScrollChangeDispatcher(this, 0));
        reset();
    }

    /** Marks the current tab and shows the grid instead of the status line. */
    public final void reset() {
        for (int i = 0; i < tabs.length; i++) {
            boolean selected = PLATFORMS[i].equals(platform);
            tabs[i].setSelected(selected);
            tabs[i].setTextColor(activity.getColor(selected ? R.color.yhsp_accent : R.color.yhsp_text));
        }
        grid.setVisibility(View.VISIBLE);
        statusView.setVisibility(View.GONE);
    }

    /** Loads page off the main thread unless a load runs, the tab is jd, or (when adding) the list ended or passed page 30. */
    public final void load() {
        if (loading || "jd".equals(platform) || (!refreshing && (reachedEnd || page > 30))) return;
        loading = true;
        if (refreshing) requestVersion++;
        if (grid.getChildCount() == 0) {
            statusView.setText(R.string.product_loading);
            statusView.setVisibility(View.VISIBLE);
        }
        ActivityGuard.runInBackground(activity, new PageLoadTask(this, platform, page, requestVersion, 0));
    }
}
