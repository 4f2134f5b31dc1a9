package unnamed;

/** A coupon entry of the benefit page (/api/coupons/entries): opens the mini program wxUserName at wxPath. */
public final class CouponEntry {
    public final String title;
    public final String iconUrl;
    public final String badge;
    public final String wxUserName;
    public final String wxPath;

    public CouponEntry(String title, String iconUrl, String badge, String wxUserName, String wxPath) {
        this.title = title == null ? "" : title;
        this.iconUrl = iconUrl == null ? "" : iconUrl;
        this.badge = badge == null ? "" : badge;
        this.wxUserName = wxUserName == null ? "" : wxUserName;
        this.wxPath = wxPath == null ? "" : wxPath;
    }
}
