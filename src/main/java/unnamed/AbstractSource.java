package unnamed;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingTimeout;
import okio.Source;
import okio.Timeout;

/** A response body source on an Http1Codec: counts the bytes read and ends the codec's input. */
public abstract class AbstractSource implements Source {
    public final Http1Codec codec;
    public final ForwardingTimeout timeout;
    public boolean closed;
    public long bytesRead;

    public AbstractSource(Http1Codec codec) {
        this.codec = codec;
        this.timeout = new ForwardingTimeout(codec.source.timeout());
    }

    @Override
    public Timeout timeout() {
        return this.timeout;
    }

    @Override
    public long read(Buffer sink, long byteCount) throws IOException {
        try {
            long read = this.codec.source.read(sink, byteCount);
            if (read > 0L) {
                this.bytesRead += read;
            }
            return read;
        } catch (IOException e) {
            endOfInput(false, e);
            throw e;
        }
    }

    /** Ends the body once: detaches the timeout and moves the codec from 5 (reading) to 6 (closed). */
    public final void endOfInput(boolean reuseConnection, IOException e) {
        if (this.codec.state == 6) {
            return;
        }
        if (this.codec.state != 5) {
            throw new IllegalStateException("state: " + this.codec.state);
        }
        Timeout previous = this.timeout.delegate();
        this.timeout.setDelegate(Timeout.NONE);
        previous.clearDeadline();
        previous.clearTimeout();
        this.codec.state = 6;
    }
}
