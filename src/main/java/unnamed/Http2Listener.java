package unnamed;

import java.io.IOException;

/** Listener of an HTTP/2 connection: told of each new incoming stream and of settings changes. */
public abstract class Http2Listener {
    public abstract void onStream(Http2Stream stream) throws IOException;

    public void onSettings(Http2Connection connection) {
    }
}
