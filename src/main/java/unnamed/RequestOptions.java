package unnamed;

/** How a report request is answered: on the main thread or not, and whether it is on. */
public final class RequestOptions {
    public boolean mainThread;
    public boolean enabled;
}
