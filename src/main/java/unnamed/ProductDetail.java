package unnamed;

/** What /cps/goods/detail adds to a product page (ProductDetailTask fills it, DelayedTask 21 shows it). */
public final class ProductDetail {
    public String shopName;
    public String volume;
    public String ruleTip;
}
