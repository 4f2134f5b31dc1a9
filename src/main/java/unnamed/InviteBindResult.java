package unnamed;

/** The answer to /api/invite/bind: the inviter's nickname, the text to show, bound, and whether the session had expired. */
public final class InviteBindResult {
    public final String inviterName;

    public final String message;

    public final boolean bound;

    public final boolean sessionExpired;

    public InviteBindResult(String inviterName, String message, boolean bound, boolean sessionExpired) {
        if (inviterName == null) inviterName = "";
        this.inviterName = inviterName;
        if (message == null) message = "";
        this.message = message;
        this.bound = bound;
        this.sessionExpired = sessionExpired;
    }
}
