package unnamed;

/** Session news for the main screen from a background check. Kind 1: the session has expired. */
public final class SessionTask implements Runnable {
    public final MainScreenPart session;
    public final int kind;

    public SessionTask(MainScreenPart session, int kind) {
        this.session = session;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // The expiry notice refreshes the login state, which shows the benefit page logged out.
        session.activity.showSessionExpired();
    }
}
