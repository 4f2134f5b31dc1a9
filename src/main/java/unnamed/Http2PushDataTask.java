/*
 * Refuses a pushed data frame. It drops byteCount bytes from the buffer, sends RST_STREAM for
 * streamId, and forgets the push request. It runs as a NamedRunnable, whose thread name is
 * formatted from the given args.
 */
package unnamed;

import java.io.IOException;

import okhttp3.internal.NamedRunnable;

import okio.Buffer;

public final class Http2PushDataTask extends NamedRunnable {
    public final Http2Connection connection;
    public final int streamId;
    public final Buffer source;
    public final int byteCount;

    public Http2PushDataTask(Http2Connection connection, Object[] objArr, int i, Buffer buffer, int i2, boolean z) {
        super("OkHttp %s Push Data[%s]", objArr);
        this.connection = connection;
        this.streamId = i;
        this.source = buffer;
        this.byteCount = i2;
    }

    @Override
    public final void execute() {
        try {
            // The bytes are consumed before the reset, so the buffer holds no data for the refused
            // stream.
            this.source.skip(this.byteCount);
            this.connection.writer.rstStream(this.streamId, 6);
            synchronized (this.connection) {
                // The connection lock guards currentPushRequests against other push tasks and the
                // reader thread.
                this.connection.currentPushRequests.remove(this.streamId);
            }
        } catch (IOException e) {
        }
    }
}
