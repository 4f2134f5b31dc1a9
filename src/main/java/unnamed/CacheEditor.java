package unnamed;

/** Edits one cache entry; lock is the cache's monitor. A failed sink detaches the edit. */
public final class CacheEditor {
    public final Object lock;
    /** Set when a body sink failed, so this edit is not committed. */
    public boolean detached;

    public CacheEditor(Object lock) {
        this.lock = lock;
    }

    public void onSinkFailed() {
        this.detached = true;
    }
}
