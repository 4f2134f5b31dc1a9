/*
 * Wraps a sink so that the first IOException from write, flush or close is caught, marks the sink
 * as failed and is reported once to its owner. After that, flush and close do nothing and writes
 * only discard their bytes.
 */
package unnamed;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSink;
import okio.Sink;

// Swallows write errors and reports the first one to the owner
public final class FaultTolerantSink extends ForwardingSink {

    public boolean failed;
    public final int kind;
    public final Object owner;

    public FaultTolerantSink(Object owner, Sink delegate, int kind) {
        super(delegate);
        this.kind = kind;
        this.owner = owner;
    }

    public void reportFailure() {
        // Kind 0 flags the owning DiskLruCache as having errors. Any other kind notifies the
        // CacheEditor while holding that editor's lock.
        switch (kind) {
            case 0:
                ((DiskLruCache) owner).hasErrors = true;
                break;
            default:
                synchronized (((CacheEditor) owner).lock) {
                    ((CacheEditor) owner).onSinkFailed();
                }
                break;
        }
    }

    @Override
    public void close() {
        if (failed) {
            return;
        }
        try {
            super.close();
        } catch (IOException e) {
            failed = true;
            reportFailure();
        }
    }

    @Override
    public void flush() {
        if (failed) {
            return;
        }
        try {
            super.flush();
        } catch (IOException e) {
            failed = true;
            reportFailure();
        }
    }

    @Override
    public void write(Buffer source, long byteCount) throws IOException {
        if (failed) {
            // Skipping consumes the bytes from source, so the caller sees them as written even
            // though nothing reaches the delegate.
            source.skip(byteCount);
            return;
        }
        try {
            super.write(source, byteCount);
        } catch (IOException e) {
            failed = true;
            reportFailure();
        }
    }
}
