package unnamed;

/**
 * How /cps/goods/buy says to open a product (ProductDetailTask makes it, DelayedTask 22 follows it):
 * type "miniprogram" opens miniAppId at miniPath; otherwise taokouling (a purchase code) is copied
 * and clickUrl, then fallbackUrl, is opened. Null strings become "".
 */
public final class CpsJump {
    public final String type;
    public final String clickUrl;
    public final String fallbackUrl;
    public final String taokouling;
    public final String miniAppId;
    public final String miniPath;

    public CpsJump(String type, String clickUrl, String fallbackUrl, String taokouling, String miniAppId, String miniPath) {
        this.type = type == null ? "" : type;
        this.clickUrl = clickUrl == null ? "" : clickUrl;
        this.fallbackUrl = fallbackUrl == null ? "" : fallbackUrl;
        this.taokouling = taokouling == null ? "" : taokouling;
        this.miniAppId = miniAppId == null ? "" : miniAppId;
        this.miniPath = miniPath == null ? "" : miniPath;
    }
}
