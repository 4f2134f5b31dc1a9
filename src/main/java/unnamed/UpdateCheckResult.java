package unnamed;

/**
 * 更新检查结果（/api/app/config?purpose=update）。构造时将 latestVersionCode 限制为不小于 0，
 * latestVersionName 与 releaseNotes 为 null 时置为空串。
 */
public final class UpdateCheckResult {

    /** 检查成功（拿到了服务器的回答）。 */
    public final boolean ok;
    public final boolean hasUpdate;
    public final boolean forceUpdate;
    public final String currentVersionName;
    public final int latestVersionCode;
    /** 最新版本名，恒非 null（缺失时为空串）。 */
    public final String latestVersionName;
    /** 安装包地址，可 null（未设置时）。 */
    public final String downloadUrl;
    /** 更新说明，恒非 null。 */
    public final String releaseNotes;

    public UpdateCheckResult(boolean ok, boolean hasUpdate, boolean forceUpdate, int latestVersionCode,
                 String latestVersionName, String downloadUrl, String releaseNotes) {
        this.ok = ok;
        this.hasUpdate = hasUpdate;
        this.forceUpdate = forceUpdate;
        // currentVersionName is fixed (the installed version) and no constructor argument sets it.
        this.currentVersionName = "1.0.8";
        // A negative code is raised to zero, so -3 becomes 0.
        this.latestVersionCode = Math.max(0, latestVersionCode);
        this.latestVersionName = latestVersionName == null ? "" : latestVersionName;
        this.downloadUrl = downloadUrl;
        this.releaseNotes = releaseNotes == null ? "" : releaseNotes;
    }

    /** 全关/全空的默认值。 */
    public static UpdateCheckResult createEmpty() {
        // Here downloadUrl is an empty string rather than null, and latestVersionCode is 0.
        return new UpdateCheckResult(false, false, false, 0, "", "", "");
    }
}
