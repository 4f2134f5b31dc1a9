package unnamed;

public final class LabelPair {
    public final String title;

    public final String hint;

    public final boolean clickable;

    public final boolean dismissible;

    public LabelPair(String title, String hint, boolean clickable, boolean dismissible) {
        if (title == null) title = "";
        this.title = title;
        if (hint == null) hint = "";
        this.hint = hint;
        this.clickable = clickable;
        this.dismissible = dismissible;
    }
}
