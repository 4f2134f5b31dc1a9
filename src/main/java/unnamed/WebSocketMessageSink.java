package unnamed;

import java.io.IOException;

import okio.Buffer;
import okio.Sink;
import okio.Timeout;

/** Collects one web-socket message in the writer's buffer and sends it as frames of that opcode. */
public final class WebSocketMessageSink implements Sink {
    public final FrameWriter writer;
    public int opcode;
    public boolean closed;
    /** True until the message's first frame, which carries the opcode, is written. */
    public boolean isFirstFrame;
    public long maxBytes;

    public WebSocketMessageSink(FrameWriter writer) {
        this.writer = writer;
    }

    @Override
    public void write(Buffer source, long byteCount) throws IOException {
        Buffer buffer = writer.buffer;
        if (!this.closed) {
            buffer.write(source, byteCount);

            // Before the first frame of a message of known length, hold back writes once the buffer
            // comes within 8192 bytes of maxBytes, so close can send it as one frame.
            boolean holdForClose = isFirstFrame && maxBytes != -1
                    && buffer.size() > maxBytes - 8192L;
            // Only whole segments are framed here; a partial tail stays buffered until flush or
            // close sends it.
            long bytesToWrite = writer.buffer.completeSegmentByteCount();
            if (bytesToWrite > 0 && !holdForClose) {
                writer.writeFrame(opcode, bytesToWrite, isFirstFrame, false);
                // Only the first frame carries the opcode; later ones are continuations, and FIN
                // goes out on close.
                isFirstFrame = false;
            }
            return;
        }
        Preconditions.throwIllegalState("closed");
    }

    @Override public void flush() throws IOException {
        if (!this.closed) {
            // Flush frames the whole buffer, including a partial segment that write held back.
            writer.writeFrame(opcode, writer.buffer.size(), isFirstFrame, false);
            isFirstFrame = false;
            return;
        }
        Preconditions.throwIllegalState("closed");
    }

    @Override public Timeout timeout() {
        return writer.sink.timeout();
    }

    @Override public void close() throws IOException {
        if (!this.closed) {
            // Close frames whatever is still buffered with the last argument true and then marks
            // the writer inactive, so a second close hits the closed branch.
            writer.writeFrame(opcode, writer.buffer.size(), isFirstFrame, true);
            closed = true;
            writer.active = false;
            return;
        }
        Preconditions.throwIllegalState("closed");
    }

}
