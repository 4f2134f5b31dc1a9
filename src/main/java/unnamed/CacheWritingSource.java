/*
 * Wraps an upstream source so each chunk read is also copied into a cache sink. Reaching the end
 * of the stream closes the sink. A read error or an early close aborts the cache request. The
 * closed flag makes sure the abort or the sink close happens at most once.
 */
package unnamed;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Source;
import okio.Timeout;

public final class CacheWritingSource implements Source {
    public final CacheRequest cacheRequest;
    public final BufferedSink sink;
    /**
     * Set just before the cache request is aborted or the sink is closed, so neither happens
     * twice.
     */
    public boolean closed;
    public final BufferedSource upstream;

    public CacheWritingSource(BufferedSource bufferedSource, CacheRequest cacheRequest, BufferedSink bufferedSink) {
        this.upstream = bufferedSource;
        this.cacheRequest = cacheRequest;
        this.sink = bufferedSink;
    }

    @Override // okio.Source, java.io.Closeable, java.lang.AutoCloseable
    public final void close() throws IOException {
        if (!this.closed) {
            boolean z;
            try {
                // Tries to drain the rest of the body through this source. A false result or a
                // thrown IOException both count as an incomplete copy.
                z = ErrorUtils.discard(this, 100);
            } catch (IOException unused) {
                z = false;
            }
            if (!z) {
                this.closed = true;
                this.cacheRequest.abort();
            }
        }
        // The upstream is closed on every call, whatever happened to the cache request.
        this.upstream.close();
    }

    @Override // okio.Source
    public final long read(Buffer buffer, long s) throws IOException {
        long read;
        try {
            read = this.upstream.read(buffer, s);
        } catch (IOException e) {
            // An upstream failure leaves a partial copy, so the cache request is aborted before
            // the error is rethrown.
            if (!this.closed) {
                this.closed = true;
                this.cacheRequest.abort();
            }
            throw e;
        }
        BufferedSink bufferedSink = this.sink;
        if (read == -1) {
            if (!this.closed) {
                this.closed = true;
                bufferedSink.close();
            }
            return -1;
        }
        // The upstream appends the bytes it read to the end of buffer, so the copy starts at size
        // minus read. For example, a size of 300 after reading 100 copies offsets 200 to 299.
        buffer.copyTo(bufferedSink.buffer(), buffer.size() - read, read);
        bufferedSink.emitCompleteSegments();
        return read;
    }

    @Override // okio.Source
    public final Timeout timeout() {
        return this.upstream.timeout();
    }
}
