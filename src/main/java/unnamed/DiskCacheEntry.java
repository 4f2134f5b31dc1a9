package unnamed;

/** The response cache's disk store; hasErrors is set once a write to its journal failed. */
public final class DiskCacheEntry {
    public boolean hasErrors;
}
