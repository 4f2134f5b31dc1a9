package unnamed;

import okhttp3.OkHttpClient;

import okio.BufferedSink;
import okio.BufferedSource;

/**
 * One HTTP/1.1 exchange over a connection's streams. state: 0 idle, 1 request body open,
 * 2 writing request body, 3 reading response headers, 4 response body open, 5 reading
 * response body, 6 closed.
 */
public final class Http1Codec {
    public final OkHttpClient client;
    public final BufferedSource source;
    public final BufferedSink sink;
    public int state;
    /** Bytes still allowed for header and trailer lines (256 KiB). */
    public long headerLimit = 262144L;

    public Http1Codec(OkHttpClient client, BufferedSource source, BufferedSink sink) {
        this.client = client;
        this.source = source;
        this.sink = sink;
    }
}
