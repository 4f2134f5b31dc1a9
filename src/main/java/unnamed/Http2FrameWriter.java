package unnamed;

import java.io.IOException;
import java.util.logging.Level;

import okhttp3.internal.http2.ErrorCode;

import okio.Buffer;
import okio.BufferedSink;

/** Writes HTTP/2 frames (RFC 7540 4.1) onto a connection's sink. */
public final class Http2FrameWriter {
    public final BufferedSink sink;

    public Http2FrameWriter(BufferedSink sink) {
        this.sink = sink;
    }

    /** A DATA frame (type 0) of byteCount bytes from source; flag 1 is END_STREAM. */
    public synchronized void data(boolean outFinished, int streamId, Buffer source, int byteCount) throws IOException {
        frameHeader(streamId, byteCount, (byte) 0, outFinished ? (byte) 1 : (byte) 0);
        if (byteCount > 0) {
            this.sink.write(source, byteCount);
        }
    }

    /** A RST_STREAM frame (type 3). errorCode is an ErrorCode ordinal + 1 (6 = CANCEL); the frame carries its RFC code. */
    public synchronized void rstStream(int streamId, int errorCode) throws IOException {
        frameHeader(streamId, 4, (byte) 3, (byte) 0);
        this.sink.writeInt(ErrorCode.values()[errorCode - 1].httpCode);
        this.sink.flush();
    }

    public synchronized void flush() throws IOException {
        this.sink.flush();
    }

    private void frameHeader(int streamId, int length, byte type, byte flags) throws IOException {
        if (Http2Frames.logger.isLoggable(Level.FINE)) {
            Http2Frames.logger.fine(Http2Frames.frameLog(false, streamId, length, type, flags));
        }
        this.sink.writeByte((length >>> 16) & 0xff);
        this.sink.writeByte((length >>> 8) & 0xff);
        this.sink.writeByte(length & 0xff);
        this.sink.writeByte(type);
        this.sink.writeByte(flags);
        this.sink.writeInt(streamId & 0x7fffffff);
    }
}
