package unnamed;

import java.io.IOException;
import java.util.Random;

import okio.Buffer;
import okio.BufferedSink;

/** Writes web-socket frames (RFC 6455 5.2); a client masks every payload with a fresh key. */
public final class FrameWriter {
    public final boolean isClient;
    public final BufferedSink sink;
    public final Random random;
    /** The message body a WebSocketMessageSink collects before it is framed. */
    public final Buffer buffer = new Buffer();
    /** True while a WebSocketMessageSink writes a message. */
    public boolean active;
    private final byte[] maskKey = new byte[4];
    private final Buffer.UnsafeCursor maskCursor = new Buffer.UnsafeCursor();

    public FrameWriter(boolean isClient, BufferedSink sink, Random random) {
        this.isClient = isClient;
        this.sink = sink;
        this.random = random;
    }

    /**
     * Frames byteCount bytes of buffer. The first frame of a message carries opcode, later ones
     * are continuations (0); isFinal sets FIN (0x80).
     */
    public void writeFrame(int opcode, long byteCount, boolean isFirstFrame, boolean isFinal) throws IOException {
        Buffer out = this.sink.buffer();
        int b0 = isFirstFrame ? opcode : 0;
        if (isFinal) {
            b0 |= 0x80;
        }
        out.writeByte(b0);
        int b1 = this.isClient ? 0x80 : 0;
        if (byteCount <= 125L) {
            out.writeByte(b1 | (int) byteCount);
        } else if (byteCount <= 65535L) {
            out.writeByte(b1 | 126);
            out.writeShort((int) byteCount);
        } else {
            out.writeByte(b1 | 127);
            out.writeLong(byteCount);
        }
        if (this.isClient) {
            this.random.nextBytes(this.maskKey);
            out.write(this.maskKey);
            if (byteCount > 0L) {
                long start = out.size();
                out.write(this.buffer, byteCount);
                out.readAndWriteUnsafe(this.maskCursor);
                this.maskCursor.seek(start);
                WebSocketProtocol.unmask(this.maskCursor, this.maskKey);
                this.maskCursor.close();
            }
        } else {
            out.write(this.buffer, byteCount);
        }
        this.sink.emit();
    }
}
