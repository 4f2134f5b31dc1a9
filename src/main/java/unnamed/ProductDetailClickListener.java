/*
 * One click listener serves several product-detail buttons, chosen by kind. Kind 0 closes the
 * activity, and kind 1 shares text built from the product title and coupon price. Any other kind
 * starts loading the product in the background, once per activity.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.garrilor.yhsp.ProductDetailActivity;
import com.garrilor.yhsp.R;

public final class ProductDetailClickListener implements View.OnClickListener {
    public final int kind;
    public final ProductDetailActivity activity;

    public ProductDetailClickListener(ProductDetailActivity productDetailActivity, int kind) {
        this.kind = kind;
        this.activity = productDetailActivity;
    }

    @Override
    public final void onClick(View view) {
        ProductDetailActivity productDetailActivity = this.activity;
        switch (kind) {
            case 0:
                productDetailActivity.finish();
                return;
            case 1:
                Object[] args = new Object[2];
                // Reads the activity's product at click time, so it must be set before this button
                // can be tapped; a null product throws here.
                ProductInfo productInfo = productDetailActivity.product;
                args[0] = productInfo.title;
                args[1] = NativeAdUtils.formatNumber(productInfo.couponPrice);
                // The arguments go to the format resource in title, then formatted price order.
                MiniProgramLauncher.shareText(productDetailActivity, productDetailActivity.getString(R.string.product_share_text_format, args));
                return;
            default:
                // detailLoaded is a one-shot guard. It is set before the toast and the task, so
                // repeated taps neither show a second toast nor queue a second task.
                if (productDetailActivity.detailLoaded) {
                    return;
                }
                productDetailActivity.detailLoaded = true;
                Toast.makeText(productDetailActivity, R.string.product_opening, Toast.LENGTH_SHORT).show();
                ActivityGuard.runInBackground(productDetailActivity, new ProductDetailTask(productDetailActivity, 0));
                return;
        }
    }
}
