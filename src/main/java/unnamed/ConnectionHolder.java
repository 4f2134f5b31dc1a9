package unnamed;

/** Reads frames for one HTTP/2 connection; reader is that connection (a Http2Connection). */
public final class ConnectionHolder {
    public final Object reader;

    public ConnectionHolder(Object reader) {
        this.reader = reader;
    }
}
