/*
 * Okio sink for a request body of declared length on an Http1Codec. Writes pass straight to the
 * codec's sink while bytesRemaining counts down, so writing more than declared is refused. Closing
 * fails if fewer bytes were sent. Its own ForwardingTimeout wraps the codec sink's timeout so that
 * wrapper can be detached on close.
 */
package unnamed;

import java.io.IOException;
import java.net.ProtocolException;

import okio.Buffer;
import okio.ForwardingTimeout;
import okio.Sink;
import okio.Timeout;

public final class FixedLengthSink implements Sink {
    public final ForwardingTimeout timeout;
    public boolean closed;
    public long bytesRemaining;
    public final Http1Codec owner;
    
    public FixedLengthSink(final Http1Codec owner, final long bytesRemaining) {
        super();
        this.owner = owner;
        this.timeout = new ForwardingTimeout(owner.sink.timeout());
        this.bytesRemaining = bytesRemaining;
    }
    
    @Override
    public void close() throws IOException {
        if (this.closed) {
            return;
        }
        // The sink is marked closed before the length check, so after a short body throws, a
        // second close returns silently.
        this.closed = true;
        if (this.bytesRemaining > 0L) {
            throw new ProtocolException("unexpected end of stream");
        }
        final ForwardingTimeout timeout = this.timeout;
        final Timeout delegate = timeout.delegate();
        // The wrapper is pointed at Timeout.NONE and the underlying deadline and timeout are
        // cleared, so nothing set through this sink stays on the codec's sink.
        timeout.setDelegate(Timeout.NONE);
        delegate.clearDeadline();
        delegate.clearTimeout();
        // The codec's state is set to 3 only after a complete body has closed without error.
        this.owner.state = 3;
    }
    
    @Override
    public void flush() throws IOException {
        if (this.closed) {
            return;
        }
        this.owner.sink.flush();
    }
    
    @Override
    public Timeout timeout() {
        return this.timeout;
    }
    
    @Override
    public void write(final Buffer buffer, final long n) throws IOException {
        if (!this.closed) {
            final long size = buffer.size();
            final long byteCount = n;
            // A negative count, or one larger than the buffer, throws; for example n 12 against a
            // 10-byte buffer.
            if ((0L | byteCount) < 0L || (0L | size) < byteCount || size - 0L < byteCount) {
                throw new ArrayIndexOutOfBoundsException();
            }
            // Writing exactly the remaining count is allowed: with 5 left, writing 5 leaves 0, but
            // writing 6 throws "expected 5 bytes but received 6".
            if (n <= this.bytesRemaining) {
                this.owner.sink.write(buffer, n);
                this.bytesRemaining -= n;
                return;
            }
            final StringBuilder append = new StringBuilder("expected ").append(this.bytesRemaining).append(" bytes but received ");
            throw new ProtocolException(append.append(n).toString());
        }
        else {
            Preconditions.throwIllegalState("closed");
        }
    }
}
