package unnamed;

/** The params a request bundle holds until the caller's own are set. */
public final class DefaultRequestParams {
    public final int kind;

    public DefaultRequestParams(int kind) {
        this.kind = kind;
    }
}
