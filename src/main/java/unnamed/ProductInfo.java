/*
 * Holds one immutable product record. The constructor replaces every null string argument with "",
 * so code that reads the text fields needs no null checks.
 */
package unnamed;

/** One product card: what the list, the search and the detail page show of it. Null strings become "". */
public final class ProductInfo {
    public final String platform;
    public final String platformName;
    public final String itemId;
    public final String title;
    public final String pictUrl;
    public final double price;
    public final double couponPrice;
    public final String shopName;
    public final String volume;
    public final String materialUrl;

    public ProductInfo(String platform, String platformName, String itemId, String title, String pictUrl, double price, double couponPrice, String shopName, String volume, String materialUrl) {
        this.platform = platform == null ? "" : platform;
        this.platformName = platformName == null ? "" : platformName;
        this.itemId = itemId == null ? "" : itemId;
        this.title = title == null ? "" : title;
        this.pictUrl = pictUrl == null ? "" : pictUrl;
        // The two prices are primitives, so they are stored as passed, with no null substitution
        // and no range check.
        this.price = price;
        this.couponPrice = couponPrice;
        this.shopName = shopName == null ? "" : shopName;
        this.volume = volume == null ? "" : volume;
        this.materialUrl = materialUrl == null ? "" : materialUrl;
    }
}
