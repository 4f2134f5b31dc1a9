/*
 * Buffers bytes written to an Http2Stream and sends them as data frames limited by the stream's
 * write window. write emits whenever 16384 bytes are buffered, flush drains the buffer, and close
 * sends what remains with the end-of-stream flag. Window, closed state and waiting all use the
 * owner's monitor, so writers block on the owner until its window opens or the stream ends.
 */
package unnamed;

import java.io.IOException;
import java.io.InterruptedIOException;

import okio.Buffer;
import okio.Sink;
import okio.Timeout;

public final class StreamSink implements Sink {
    public final Http2Stream owner;
    public final Buffer buffer;
    public boolean finished;
    public boolean closed;

    public StreamSink(Http2Stream owner) {
        this.owner = owner;
        this.buffer = new Buffer();
    }

    public void emitSegment(boolean finished) throws IOException {
        long emit;
        synchronized (this.owner) {
            try {
                this.owner.timeout.enter();
                // The wait ends when the window opens, or when the sink is finished or closed or
                // the stream has an error code; checkOutputOpen then runs before anything is sent.
                while (this.owner.writeWindow <= 0 && !this.finished && !this.closed
                        && this.owner.errorCode == 0) {
                    try {
                        this.owner.wait();
                    } catch (InterruptedException ignored) {
                        Thread.currentThread().interrupt();
                        throw new InterruptedIOException();
                    }
                }
            } finally {
                // Exiting the timeout in finally keeps enter and exit paired even when waiting is
                // interrupted.
                this.owner.timeout.exitAndThrowIfTimedOut();
            }
            this.owner.checkOutputOpen();
            // Example: window 10000 with 16384 buffered sends 10000 now and leaves the window at
            // 0, so the next call waits.
            emit = Math.min(this.owner.writeWindow, this.buffer.size());
            this.owner.writeWindow -= emit;
        }
        this.owner.timeout.enter();
        try {
            // The frame is written outside the lock; it carries end-of-stream only when finished
            // is requested and this frame empties the buffer.
            this.owner.connection.writeData(this.owner.id,
                    finished && emit == this.buffer.size(), this.buffer, emit);
        } finally {
            this.owner.timeout.exitAndThrowIfTimedOut();
        }
    }

    @Override
    public void write(Buffer source, long byteCount) throws IOException {
        this.buffer.write(source, byteCount);
        // One emit may send less than 16384 bytes, so the loop repeats until less than 16384
        // remain.
        while (this.buffer.size() >= 16384) {
            emitSegment(false);
        }
    }

    @Override
    public void flush() throws IOException {
        synchronized (this.owner) {
            this.owner.checkOutputOpen();
        }
        while (this.buffer.size() > 0) {
            emitSegment(false);
            // The connection writer is flushed after each frame.
            this.owner.connection.writer.flush();
        }
    }

    @Override
    public Timeout timeout() {
        return this.owner.timeout;
    }

    @Override
    public void close() throws IOException {
        synchronized (this.owner) {
            if (this.closed) {
                return;
            }
        }

        if (!this.owner.sink.finished) {
            if (this.buffer.size() > 0) {
                while (this.buffer.size() > 0) {
                    emitSegment(true);
                }
            } else {
                // With nothing buffered, a zero-length frame still carries end-of-stream.
                this.owner.connection.writeData(this.owner.id, true, null, 0);
            }
        }

        synchronized (this.owner) {
            // closed is set under the owner lock before cleanupIfClosed runs.
            this.closed = true;
        }
        this.owner.connection.writer.flush();
        this.owner.cleanupIfClosed();
    }
}
