package unnamed;

/** One content-feed request of KuaishouAdLoader: the page type (1 video page, 2 home feed) and its receiver. */
public final class ActionTarget {
    public final int kind;
    public final MainScreenPart session;

    public ActionTarget(int kind, MainScreenPart session) {
        this.kind = kind;
        this.session = session;
    }
}
