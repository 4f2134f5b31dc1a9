/*
 * A single click listener whose action is picked by type, with target and payload cast to whatever
 * that case needs. Types 0 to 5 run a cleanup and then an optional follow-up, open a coupon's mini
 * program, cancel a pending task and run it at once, toggle the rule text, scroll to the top and
 * hide a share card, or open product details. Any other type switches a product tab.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.garrilor.yhsp.ProductDetailActivity;
import com.garrilor.yhsp.R;

public final class ClickHandler implements View.OnClickListener {
    public final int type;
    public final Object target;
    public final Object payload;

    /**
     * Callers must pair each type with the matching target and payload classes; a mismatch throws
     * ClassCastException only when the view is clicked.
     */
    public ClickHandler(int type, Object target, Object payload) {
        this.type = type;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0: {
                ViewCleanupTask action = (ViewCleanupTask) target;
                Runnable next = (Runnable) payload;
                action.run();
                // The follow-up is optional and runs only after the cleanup returns.
                if (next != null) next.run();
                break;
            }
            case 1: {
                CouponPanelController controller = (CouponPanelController) target;
                CouponEntry coupon = (CouponEntry) payload;
                String url = coupon.wxUserName;
                // An empty wxUserName means there is nothing to open, so a toast is shown instead;
                // a null one would throw here.
                if (url.isEmpty()) {
                    Toast.makeText(controller.activity, R.string.coupon_entry_open_failed, Toast.LENGTH_SHORT).show();
                } else {
                    MiniProgramLauncher.open(controller.activity, url, coupon.wxPath);
                }
                break;
            }
            case 2: {
                FrameLayout frameLayout = (FrameLayout) target;
                Runnable task = (Runnable) payload;
                // Detaching the listener and removing the queued callback first keep the task from
                // running again, whether from the delayed post or from a second click.
                frameLayout.setOnClickListener(null);
                frameLayout.removeCallbacks(task);
                task.run();
                break;
            }
            case 3: { // toggles between the full rules and an 8-line preview
                TextView textView = (TextView) target;
                TextView btn = (TextView) payload;
                // Any limit of 8 or less counts as collapsed. For example, maxLines 8 becomes
                // Integer.MAX_VALUE, and Integer.MAX_VALUE becomes 8 again.
                boolean collapsed = textView.getMaxLines() <= 8;
                int lines = collapsed ? Integer.MAX_VALUE : 8;
                textView.setMaxLines(lines);
                btn.setText(collapsed ? R.string.invite_rule_collapse : R.string.invite_expand_rules);
                break;
            }
            case 4: {
                ScrollView scrollView = (ScrollView) target;
                View shareCard = (View) payload;
                scrollView.smoothScrollTo(0, 0);
                shareCard.setVisibility(View.GONE);
                break;
            }
            case 5: {
                Activity activity = (Activity) target;
                ProductInfo product = (ProductInfo) payload;
                // Each product field goes in as its own extra under its own key, not as one
                // object.
                Intent intent = new Intent(activity, ProductDetailActivity.class);
                intent.putExtra("platform", product.platform);
                intent.putExtra("platformName", product.platformName);
                intent.putExtra("itemId", product.itemId);
                intent.putExtra("title", product.title);
                intent.putExtra("pictUrl", product.pictUrl);
                intent.putExtra("price", product.price);
                intent.putExtra("couponPrice", product.couponPrice);
                intent.putExtra("shopName", product.shopName);
                intent.putExtra("volume", product.volume);
                intent.putExtra("materialUrl", product.materialUrl);
                activity.startActivity(intent);
                break;
            }
            default: {
                TabGridController controller = (TabGridController) target;
                String platform = (String) payload;
                TextView statusView = controller.statusView;
                GridLayout grid = controller.grid;
                // Clicking the tab that is already selected does nothing, so its loaded cards are
                // kept.
                if (platform.equals(controller.platform)) return;
                controller.platform = platform;
                controller.reset();
                // Bumping requestVersion before any reload lets responses tagged with the old
                // version be told apart from those for the new tab.
                controller.requestVersion++;
                controller.page = 1;
                controller.loading = false;
                controller.reachedEnd = false;
                // The jd tab has no listing: its grid is cleared and hidden, a coming-soon message
                // is shown, and no request is made.
                if ("jd".equals(controller.platform)) {
                    grid.removeAllViews();
                    grid.setVisibility(View.GONE);
                    statusView.setText(R.string.product_jd_coming_soon);
                    statusView.setVisibility(View.VISIBLE);
                } else {
                    // Every other tab starts loading right away; its first page replaces the old
                    // tab's cards.
                    controller.refreshing = true;
                    controller.load();
                }
                break;
            }
        }
    }
}
