/*
 * Okio source that reads a header block spread over HTTP/2 CONTINUATION frames and returns only
 * payload bytes. read depends on the public fields already holding the first frame's state.
 * Whenever left reaches 0, read parses the next 9-byte frame header into those fields.
 */
package unnamed;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import okio.Buffer;
import okio.BufferedSource;
import okio.Source;
import okio.Timeout;

public final class FrameSource implements Source {
    public final BufferedSource source;
    public int length;
    public byte flags;
    public int streamId;
    public int left;
    public short padding;

    public FrameSource(BufferedSource source) {
        this.source = source;
    }

    @Override
    public final long read(Buffer sink, long byteCount) throws IOException {
        // Looping lets an empty frame simply move on to the next header.
        while (left == 0) {
            source.skip(padding);
            padding = 0;
            if ((flags & 4) != 0) return -1; // END_HEADERS means we're finished.

            int previousStreamId = streamId;

            // length and left both take the 24-bit payload length. The stream ID below has its
            // reserved top bit masked off.
            length = left = Http2Frames.readMedium(source);
            byte type = (byte) (source.readByte() & 0xff);
            flags = (byte) (source.readByte() & 0xff);
            Logger logger = Http2Frames.logger;
            if (logger.isLoggable(Level.FINE)) logger.fine(Http2Frames.frameLog(true, streamId, length, type, flags));
            streamId = (source.readInt() & 0x7fffffff);
            // 9 is the CONTINUATION frame type
            if (type != 9) {
                Http2Frames.throwIoException("%s != TYPE_CONTINUATION", type);
                throw null;
            }
            if (streamId != previousStreamId) {
                Http2Frames.throwIoException("TYPE_CONTINUATION streamId changed");
                throw null;
            }
        }

        // Reads no further than the current frame ends: with left 10 and byteCount 8192, at most
        // 10 bytes are read. A -1 passes through and leaves left unchanged.
        long read = source.read(sink, Math.min(byteCount, left));
        if (read == -1) return -1;
        left -= read;
        return read;
    }

    @Override public final Timeout timeout() {
        return source.timeout();
    }

    /**
     * Closing does nothing, so the underlying source stays open.
     */
    @Override public final void close() throws IOException {
    }
}
