package unnamed;

/** The user's session; an action asked for before it was ready waits in pending and runs once. */
public final class UserSession {
    public Runnable pending;

    public void runPending() {
        Runnable action = pending;
        pending = null;
        if (action != null) {
            action.run();
        }
    }
}
