package unnamed;

/** Holds the listener a task answers to, and the lock its handler synchronizes on. */
public final class CallbackHolder {
    public final Object lock = new Object();
    public Object listener;
}
