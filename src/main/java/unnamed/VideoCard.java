package unnamed;

/** A home video card: title and cover URL (strings never null); source 1 parsed from the backend, 2 a shown card. */
public final class VideoCard {
    public final String title;
    public final String coverUrl;
    public final int source;

    public VideoCard(String title, String coverUrl, int source) {
        this.title = title == null ? "" : title;
        this.coverUrl = coverUrl == null ? "" : coverUrl;
        this.source = source;
    }
}
