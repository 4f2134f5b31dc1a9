package unnamed;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

import okhttp3.internal.http2.PushObserver;

import okio.Buffer;

/** An HTTP/2 connection: its frame writer, its listener, and the pushed streams it still tracks. */
public final class Http2Connection {
    public final Http2FrameWriter writer;
    public final Http2Listener handler;
    public final PushObserver pushObserver;
    /** Ids of pushed streams not yet answered; guarded by this connection's monitor. */
    public final Set<Integer> currentPushRequests = new LinkedHashSet<>();

    public Http2Connection(Http2FrameWriter writer, Http2Listener handler, PushObserver pushObserver) {
        this.writer = writer;
        this.handler = handler;
        this.pushObserver = pushObserver;
    }

    /** Sends byteCount bytes as DATA frames of at most 16384 bytes; only the last may end the stream. */
    public void writeData(int streamId, boolean outFinished, Buffer buffer, long byteCount) throws IOException {
        if (byteCount == 0L) {
            this.writer.data(outFinished, streamId, buffer, 0);
            return;
        }
        while (byteCount > 0L) {
            int toWrite = (int) Math.min(byteCount, 16384L);
            byteCount -= toWrite;
            this.writer.data(outFinished && byteCount == 0L, streamId, buffer, toWrite);
        }
    }

    /** Resets a stream from code that cannot fail, such as the timeout watchdog; a write error is dropped. */
    public void writeRstStream(int streamId, int errorCode) {
        try {
            this.writer.rstStream(streamId, errorCode);
        } catch (IOException ignored) {
        }
    }
}
