/*
 * Finishes handling an HTTP/2 server push for one stream. NamedRunnable names the running thread
 * with the format and args while execute runs. The constructor used fixes the mode and name. Push
 * requests (mode 0) and push headers (mode 1) reset the stream with error code 6 and then forget
 * it. A push reset (mode 2) only forgets the stream. Forgetting means removing the stream id from
 * the connection's pending push set while holding the connection's lock.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.internal.NamedRunnable;

public final class PushTask extends NamedRunnable {
    public final int mode;
    public final Http2Connection connection;
    public final int streamId;

    public PushTask(Http2Connection settingsReader, Object[] objArr, int i, ArrayList arrayList) {
        super("OkHttp %s Push Request[%s]", objArr);
        this.mode = 0;
        this.connection = settingsReader;
        this.streamId = i;
    }

    @Override // okhttp3.internal.NamedRunnable
    public final void execute() {
        Http2Connection settingsReader;
        switch (this.mode) {
            case 0:
                // getClass only forces a NullPointerException if the connection has no push
                // observer.
                this.connection.pushObserver.getClass();
                try {
                    settingsReader = this.connection;
                    // If writing the reset fails, the IOException is swallowed and the stream id
                    // stays in currentPushRequests.
                    settingsReader.writer.rstStream(this.streamId, 6);
                    synchronized (settingsReader) {
                        // currentPushRequests is guarded by the connection's monitor, so the
                        // removal synchronizes on it.
                        settingsReader.currentPushRequests.remove(this.streamId);
                    }
                    return;
                } catch (IOException unused) {
                    return;
                }
            case 1:
                this.connection.pushObserver.getClass();
                try {
                    this.connection.writer.rstStream(this.streamId, 6);
                    synchronized (this.connection) {
                        this.connection.currentPushRequests.remove(this.streamId);
                    }
                    return;
                } catch (IOException unused2) {
                    return;
                }
            default:
                Http2Connection settingsReader2 = this.connection;
                settingsReader2.pushObserver.getClass();
                synchronized (settingsReader2) {
                    // Mode 2 writes nothing to the peer; the stream was already reset.
                    settingsReader2.currentPushRequests.remove(this.streamId);
                }
                return;
        }
    }

    public PushTask(Http2Connection settingsReader, Object[] objArr, int i, ArrayList arrayList, boolean z) {
        super("OkHttp %s Push Headers[%s]", objArr);
        this.mode = 1;
        this.connection = settingsReader;
        this.streamId = i;
    }

    public PushTask(Http2Connection settingsReader, Object[] objArr, int i, int i2) {
        super("OkHttp %s Push Reset[%s]", objArr);
        this.mode = 2;
        this.connection = settingsReader;
        this.streamId = i;
    }
}
