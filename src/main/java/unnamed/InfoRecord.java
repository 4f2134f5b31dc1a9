package unnamed;

/**
 * Immutable display record. Its string fields are never null.
 */
public final class InfoRecord {
    public final String primaryText;
    public final String secondaryText;
    public final String tertiaryText;
    public final String detailText;
    public final String extraText;
    public final String footerText;
    public final int count;
    public final String label;
    public final boolean enabled;
    public final boolean visible;

    /**
     * Null strings become empty strings. Count and the two flags are stored as given.
     */
    public InfoRecord(String primaryText, String secondaryText, String tertiaryText, String detailText, String extraText, String footerText, int count, String label, boolean enabled, boolean visible) {
        primaryText = primaryText == null ? "" : primaryText;
        secondaryText = secondaryText == null ? "" : secondaryText;
        tertiaryText = tertiaryText == null ? "" : tertiaryText;
        detailText = detailText == null ? "" : detailText;
        extraText = extraText == null ? "" : extraText;
        footerText = footerText == null ? "" : footerText;
        label = label == null ? "" : label;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.tertiaryText = tertiaryText;
        this.detailText = detailText;
        this.extraText = extraText;
        this.footerText = footerText;
        this.count = count;
        this.label = label;
        this.enabled = enabled;
        this.visible = visible;
    }

    /**
     * All text blank, count 0, and both enabled and visible false.
     */
    public static InfoRecord empty() {
        return new InfoRecord("", "", "", "", "", "", 0, "", false, false);
    }
}
