/*
 * Bundles a DiskLruCache, a key, a sequence number and an array of okio Sources, and closes all
 * the sources together as one Closeable.
 */
package unnamed;

import java.io.Closeable;

import okio.Source;

public final class CacheSnapshot implements Closeable {
    public final DiskLruCache entry;
    public final String key;
    public final long sequenceNumber;
    public final Source[] sources;

    public CacheSnapshot(DiskLruCache entry, String key, long sequenceNumber, Source[] sources) {
        this.entry = entry;
        this.key = key;
        this.sequenceNumber = sequenceNumber;
        this.sources = sources;
    }

    @Override
    public final void close() {
        // Each source goes to ErrorUtils.closeQuietly in array order; a null array throws
        // NullPointerException here.
        for (Source closeable : this.sources) {
            ErrorUtils.closeQuietly(closeable);
        }
    }
}
