package unnamed;

/**
 * Immutable value. The string fields are never null and the size fields are never negative.
 */
public final class InviteInfo {
    public final String title;
    public final String subtitle;
    public final int maxWidth;
    public final int maxHeight;
    public final int minWidth;
    public final int minHeight;
    public final String tag;
    public final boolean enabled;
    public final boolean visible;
    public final boolean cacheable;

    public InviteInfo(String title, String subtitle, int maxWidth, int maxHeight,
            int minWidth, int minHeight, String tag, boolean enabled, boolean visible, boolean cacheable) {
        this.title = title != null ? title : "";
        this.subtitle = subtitle != null ? subtitle : "";
        // Negative sizes are clamped to 0, so -5 becomes 0. Min is not checked against max.
        this.maxWidth = Math.max(0, maxWidth);
        this.maxHeight = Math.max(0, maxHeight);
        this.minWidth = Math.max(0, minWidth);
        this.minHeight = Math.max(0, minHeight);
        this.tag = tag != null ? tag : "";
        this.enabled = enabled;
        this.visible = visible;
        this.cacheable = cacheable;
    }

    /**
     * All fields are blank, zero or false.
     */
    public static InviteInfo empty() {
        return new InviteInfo("", "", 0, 0, 0, 0, "", false, false, false);
    }
}
