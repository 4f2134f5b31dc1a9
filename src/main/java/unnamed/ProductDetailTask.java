/*
 * Runnable work for the product detail screen. Mode 0 asks the server to resolve a purchase jump,
 * and any other mode fetches extra product details. Each branch builds a query from the activity's
 * current product and turns the JSON reply into a CpsJump or a ProductDetail. It then hands that
 * result, or null when no JSON came back, to a DelayedTask passed through
 * ActivityGuard.runIfActive.
 */
package unnamed;

import com.garrilor.yhsp.ProductDetailActivity;

import org.json.JSONObject;

public final class ProductDetailTask implements Runnable {
    public final int mode;
    public final ProductDetailActivity activity;

    public ProductDetailTask(ProductDetailActivity productDetailActivity, int mode) {
        this.mode = mode;
        this.activity = productDetailActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ProductDetailActivity productDetailActivity;
        switch (this.mode) {
            case 0:
                productDetailActivity = this.activity;
                ProductInfo productInfo = productDetailActivity.product;
                // Each query value is URL-encoded, so an itemId or materialUrl containing & or
                // spaces stays a single parameter.
                JSONObject requestJson = ApiHelper.requestJson("POST", "/cps/goods/buy?".concat("platform=" + ApiHelper.urlEncode(productInfo.platform) + "&itemId=" + ApiHelper.urlEncode(productInfo.itemId) + "&materialUrl=" + ApiHelper.urlEncode(productInfo.materialUrl)));
                CpsJump jump;
                if (requestJson != null) {
                    jump = new CpsJump(ApiHelper.optStringOrEmpty(requestJson, "jumpType"), ApiHelper.optStringOrEmpty(requestJson, "h5Url"), ApiHelper.optStringOrEmpty(requestJson, "fallbackUrl"), ApiHelper.optStringOrEmpty(requestJson, "password"), ApiHelper.optStringOrEmpty(requestJson, "mpUsername"), ApiHelper.optStringOrEmpty(requestJson, "path"));
                    ApiHelper.optStringOrEmpty(requestJson, "tip");
                } else {
                    jump = null;
                }
                // DelayedTask kind 22 receives the jump, which is null when the request returned
                // no JSON.
                ActivityGuard.runIfActive(productDetailActivity, new DelayedTask(22, productDetailActivity, jump));
                return;
            default:
                productDetailActivity = this.activity;
                ProductInfo productInfo2 = productDetailActivity.product;
                ProductDetail detail;
                // Details use GET with only platform and itemId, unlike the POST buy query, which
                // also sends materialUrl.
                JSONObject requestJson2 = ApiHelper.requestJson("GET", "/cps/goods/detail?".concat("platform=" + ApiHelper.urlEncode(productInfo2.platform) + "&itemId=" + ApiHelper.urlEncode(productInfo2.itemId)));
                if (requestJson2 != null) {
                    String optStringOrEmpty = ApiHelper.optStringOrEmpty(requestJson2, "shopName");
                    String optStringOrEmpty2 = ApiHelper.optStringOrEmpty(requestJson2, "volume");
                    String optStringOrEmpty3 = ApiHelper.optStringOrEmpty(requestJson2, "ruleTip");
                    ApiHelper.optStringOrEmpty(requestJson2, "materialUrl");
                    detail = new ProductDetail();
                    // Null fields become empty strings, so a ProductDetail built here holds no
                    // null text.
                    if (optStringOrEmpty == null) {
                        optStringOrEmpty = "";
                    }
                    detail.shopName = optStringOrEmpty;
                    if (optStringOrEmpty2 == null) {
                        optStringOrEmpty2 = "";
                    }
                    detail.volume = optStringOrEmpty2;
                    if (optStringOrEmpty3 == null) {
                        optStringOrEmpty3 = "";
                    }
                    detail.ruleTip = optStringOrEmpty3;
                } else {
                    detail = null;
                }
                // DelayedTask kind 21 receives the detail, which is null when no JSON came back,
                // through the same runIfActive gate as the buy branch.
                ActivityGuard.runIfActive(productDetailActivity, new DelayedTask(21, productDetailActivity, detail));
                return;
        }
    }
}
