package unnamed;

import java.io.IOException;

/** The connection use of one call: its current codec, released when the exchange ends. */
public final class StreamAllocation {
    public final Object lock = new Object();
    public HttpCodec codec;
    /** Set once the connection must not carry new exchanges. */
    public boolean noNewStreams;

    public StreamAllocation(HttpCodec codec) {
        this.codec = codec;
    }

    /** Releases codec, which must be the current one. */
    public void streamFinished(boolean noNewStreams, HttpCodec codec, long bytesRead, IOException e) {
        synchronized (this.lock) {
            if (codec == null || codec != this.codec) {
                throw new IllegalStateException("expected " + this.codec + " but was " + codec);
            }
            this.codec = null;
            if (noNewStreams) {
                this.noNewStreams = true;
            }
        }
    }
}
