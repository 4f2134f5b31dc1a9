package unnamed;

import java.io.IOException;

import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.StreamResetException;

/** One HTTP/2 stream. Its monitor guards the write window, the flags and errorCode. */
public final class Http2Stream {
    public final int id;
    public final Http2Connection connection;
    public final StreamTimeout timeout = new StreamTimeout(this);
    public final StreamSink sink = new StreamSink(this);
    /** Bytes the peer still accepts on this stream. */
    public long writeWindow;
    /** 0 while open, else an ErrorCode ordinal + 1 (5 = REFUSED_STREAM, 6 = CANCEL). */
    public int errorCode;
    /** The peer ended its side; the app closed its reading side. */
    public boolean inFinished;
    public boolean sourceClosed;

    public Http2Stream(int id, Http2Connection connection, long writeWindow) {
        this.id = id;
        this.connection = connection;
        this.writeWindow = writeWindow;
    }

    public void checkOutputOpen() throws IOException {
        if (this.sink.closed) {
            throw new IOException("stream closed");
        } else if (this.sink.finished) {
            throw new IOException("stream finished");
        } else if (this.errorCode != 0) {
            throw new StreamResetException(ErrorCode.values()[this.errorCode - 1]);
        }
    }

    /** Records errorCode unless the stream already has one or both sides are done; wakes waiting writers. */
    public boolean markErrorCode(int errorCode) {
        synchronized (this) {
            if (this.errorCode != 0 || (this.inFinished && this.sink.finished)) {
                return false;
            }
            this.errorCode = errorCode;
            notifyAll();
        }
        return true;
    }

    /** Closes the stream with errorCode and tells the peer with RST_STREAM. */
    public void close(int errorCode) {
        if (markErrorCode(errorCode)) {
            this.connection.writeRstStream(this.id, errorCode);
        }
    }

    /** Once the app stopped reading a body the peer still sends and our side is done, cancels the stream. */
    public void cleanupIfClosed() {
        boolean cancel;
        synchronized (this) {
            cancel = this.sourceClosed && !this.inFinished && (this.sink.finished || this.sink.closed);
        }
        if (cancel) {
            close(6);
        }
    }
}
