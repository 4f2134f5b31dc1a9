/*
 * Holds one announcement with every string normalised so that null becomes empty, plus a marquee
 * line worked out once when the object is built.
 */
package unnamed;

/** The pinned announcement (/api/app/announcement); strings never null. text is the marquee line. */
public final class Announcement {
    public final String id;
    public final boolean enabled;
    public final boolean popup;
    public final String badge;
    public final String title;
    public final String body;
    public final String actionText;
    public final String actionUrl;
    public final String text;

    public Announcement(String id, boolean enabled, boolean popup, String badge, String title, String body,
                        String actionText, String actionUrl) {
        this.id = id == null ? "" : id;
        this.enabled = enabled;
        this.popup = popup;
        this.badge = badge == null ? "" : badge;
        this.title = title == null ? "" : title;
        this.body = body == null ? "" : body;
        this.actionText = actionText == null ? "" : actionText;
        this.actionUrl = actionUrl == null ? "" : actionUrl;
        // If one of title and body is empty, the other stands alone; with both present they join
        // with two spaces, e.g. "Notice" and "Closed today" give "Notice  Closed today"; with both
        // empty it is "".
        this.text = this.body.isEmpty() ? this.title : this.title.isEmpty() ? this.body : this.title + "  " + this.body;
    }

    /** No announcement: disabled, all strings empty. */
    public static Announcement none() {
        return new Announcement("", false, false, "", "", "", "", "");
    }
}
