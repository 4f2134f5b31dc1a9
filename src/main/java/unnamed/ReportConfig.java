package unnamed;

/**
 * 上报配置。构造时将 maxRetries 限制为不小于 0，appKey 与 region 为 null 时置为空串。
 */
public final class ReportConfig {

    public final boolean allowUpload;
    public final boolean allowAnr;
    public final boolean allowCrash;
    public final String sdkVersion;
    public final int maxRetries;
    /** 应用 key，恒非 null（缺失时为空串）。 */
    public final String appKey;
    /** 用户 id，可 null（未设置时）。 */
    public final String userId;
    /** 区域字段，恒非 null。 */
    public final String region;

    public ReportConfig(boolean allowUpload, boolean allowAnr, boolean allowCrash, int maxRetries,
                 String appKey, String userId, String region) {
        this.allowUpload = allowUpload;
        this.allowAnr = allowAnr;
        this.allowCrash = allowCrash;
        // sdkVersion is fixed and no constructor argument sets it.
        this.sdkVersion = "1.0.8";
        // A negative count is raised to zero, so -3 becomes 0.
        this.maxRetries = Math.max(0, maxRetries);
        this.appKey = appKey == null ? "" : appKey;
        this.userId = userId;
        this.region = region == null ? "" : region;
    }

    /** 全关/全空的默认值。 */
    public static ReportConfig createEmpty() {
        // Here userId is an empty string rather than null, and maxRetries is 0.
        return new ReportConfig(false, false, false, 0, "", "", "");
    }
}
