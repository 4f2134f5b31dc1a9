package unnamed;

/**
 * String fields are never null, since null becomes "". Counts are never negative: for example,
 * primaryCount -3 is stored as 0.
 */
public final class ClientConfig {
    public final String id;
    public final String name;
    public final String detail;
    public final int primaryCount;
    public final int secondaryCount;
    public final boolean enabled;
    public final String extra;
    public final boolean visible;
    public final boolean autoStart;

    public ClientConfig(String id, String name, String detail, int primaryCount, int secondaryCount, boolean enabled, String extra, boolean visible, boolean autoStart) {
        id = id == null ? "" : id;
        name = name == null ? "" : name;
        detail = detail == null ? "" : detail;
        extra = extra == null ? "" : extra;
        this.id = id;
        this.name = name;
        this.detail = detail;
        this.primaryCount = Math.max(0, primaryCount);
        this.secondaryCount = Math.max(0, secondaryCount);
        this.enabled = enabled;
        this.extra = extra;
        this.visible = visible;
        this.autoStart = autoStart;
    }
}
