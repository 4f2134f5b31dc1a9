package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import com.garrilor.yhsp.ProductSearchActivity;
import com.garrilor.yhsp.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.function.BooleanSupplier;

/**
 * Loads one page of products, first off the main thread, then (the same task, posted back) shows
 * it. Kind 0: the product tabs' list of a platform (target a TabGridController, query the
 * platform); any other kind: the search (target a ProductSearchActivity, query the keyword). A
 * page whose version is no longer the target's is dropped. items stays null when the request failed.
 */
public final class PageLoadTask implements Runnable {
    public static final int PAGE_SIZE = 10;
    public final Object target;
    public final String query;
    public final int page;
    public final int version;
    public final int kind;
    public final Activity activity;
    public boolean fetched;
    public ProductInfo[] items;
    public boolean hasMore;

    public PageLoadTask(Object target, String query, int page, int version, int kind) {
        this.target = target;
        this.query = query;
        this.page = page;
        this.version = version;
        this.kind = kind;
        this.activity = kind == 0 ? ((TabGridController) target).activity : (Activity) target;
    }

    @Override
    public final void run() {
        if (!fetched) {
            String path = kind == 0 ? "/cps/goods/list?platform=" + ApiHelper.urlEncode(query) : "/cps/goods/search?keyword=" + ApiHelper.urlEncode(query);
            JSONObject json = ApiHelper.requestJson("GET", path + "&page=" + page + "&pageSize=" + PAGE_SIZE);
            JSONArray array = json == null ? null : json.optJSONArray("items");
            if (array != null) {
                items = new ProductInfo[array.length()];
                for (int i = 0; i < items.length; i++) {
                    JSONObject o = array.optJSONObject(i);
                    if (o == null) o = new JSONObject();
                    items[i] = new ProductInfo(ApiHelper.optStringOrEmpty(o, "platform"), ApiHelper.optStringOrEmpty(o, "platformName"),
                            ApiHelper.optStringOrEmpty(o, "itemId"), ApiHelper.optStringOrEmpty(o, "title"), ApiHelper.optStringOrEmpty(o, "pictUrl"),
                            o.optDouble("price", 0), o.optDouble("couponPrice", 0), ApiHelper.optStringOrEmpty(o, "shopName"),
                            ApiHelper.optStringOrEmpty(o, "volume"), ApiHelper.optStringOrEmpty(o, "materialUrl"));
                }
                hasMore = json.optBoolean("hasMore");
            }
            fetched = true;
            ActivityGuard.runIfActive(activity, this);
            return;
        }
        BooleanSupplier current = new IntMatchSupplier(version, kind, target);
        if (!current.getAsBoolean()) return;
        GridLayout grid;
        TextView status;
        switch (kind) {
            case 0: {
                TabGridController controller = (TabGridController) target;
                grid = controller.grid;
                status = controller.statusView;
                controller.loading = false;
                // A failed refresh keeps refreshing, so the next load still replaces the cards.
                if (items != null) {
                    if (controller.refreshing) grid.removeAllViews();
                    controller.refreshing = false;
                    controller.page = page + 1;
                    controller.reachedEnd = !hasMore;
                }
                break;
            }
            default: {
                ProductSearchActivity search = (ProductSearchActivity) target;
                grid = search.resultGrid;
                status = search.emptyView;
                search.loading = false;
                if (items != null) {
                    search.currentPage = page + 1;
                    search.endReached = !hasMore;
                }
            }
        }
        if (items != null) {
            // Two columns 10 dp apart; before the first layout the grid is taken as the screen less 24 dp each side.
            int width = grid.getWidth() > 0 ? grid.getWidth() : activity.getResources().getDisplayMetrics().widthPixels - AppHelper.dpToPx(activity, 48f);
            AppHelper.renderProductCards(activity, grid, items, (width - AppHelper.dpToPx(activity, 10f)) / 2, current);
        }
        if (grid.getChildCount() == 0) {
            status.setText(items == null ? R.string.product_load_failed : R.string.product_empty);
            status.setVisibility(View.VISIBLE);
        } else {
            status.setVisibility(View.GONE);
        }
    }
}
