/*
 * Tests the HTTP/1 body streams over one buffer that the codec uses as both its input and its
 * output. What the sinks write can be read back, and what a test writes is read by the sources.
 * Source tests set state 5 beforehand and expect 6 afterwards. The cookie jar collects cookies
 * found in chunked trailers.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okio.Buffer;
import okio.Okio;

import org.junit.Test;

public class Http1BodyTest {
    private final Buffer wire = new Buffer();
    private final List<Cookie> saved = new ArrayList<>();
    private final Http1Codec codec = new Http1Codec(new OkHttpClient.Builder().cookieJar(new CookieJar() {
        @Override public void saveFromResponse(HttpUrl url, List<Cookie> cookies) { saved.addAll(cookies); }
        @Override public List<Cookie> loadForRequest(HttpUrl url) { return new ArrayList<>(); }
    }).build(), wire, wire);

    @Test
    public void chunkedSinkFramesEachWriteAndEndsOnClose() throws Exception {
        ChunkedSink sink = new ChunkedSink(codec);
        sink.write(new Buffer().writeUtf8("hello"), 5);
        // A zero-length write emits no chunk, as the expected output shows.
        sink.write(new Buffer(), 0);
        // The chunk size is written in hex: 26 bytes becomes "1a".
        sink.write(new Buffer().writeUtf8("abcdefghijklmnopqrstuvwxyz"), 26);
        // Closing writes the final "0" chunk and the empty line, then sets the codec state to 3.
        sink.close();
        assertEquals("5\r\nhello\r\n1a\r\nabcdefghijklmnopqrstuvwxyz\r\n0\r\n\r\n", wire.readUtf8());
        assertEquals(3, codec.state);
        try {
            // Writing after close throws IllegalStateException.
            sink.write(new Buffer().writeUtf8("x"), 1);
            fail();
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void chunkedSourceReadsChunksAndTrailers() throws Exception {
        // The ";ext=1" extension is skipped when the size is read. The Set-Cookie trailer goes to
        // the cookie jar, and reading stops at the blank line, which leaves "NEXT" unread.
        wire.writeUtf8("5\r\nhello\r\n6;ext=1\r\n world\r\n0\r\nSet-Cookie: a=b\r\n\r\nNEXT");
        codec.state = 5;
        String body = Okio.buffer(new ChunkedSource(codec, HttpUrl.get("http://example.com/"))).readUtf8();
        assertEquals("hello world", body);
        assertEquals("a", saved.get(0).name());
        assertEquals(6, codec.state);
        assertEquals("NEXT", wire.readUtf8());
    }

    @Test
    public void fixedLengthSinkRefusesOverlongWriteAndShortBody() throws Exception {
        FixedLengthSink sink = new FixedLengthSink(codec, 10);
        try {
            // 12 bytes is more than the 10 remaining, so the write is refused before any byte
            // reaches the wire.
            sink.write(new Buffer().writeUtf8("twelve bytes"), 12);
            fail();
        } catch (ProtocolException e) {
            assertEquals("expected 10 bytes but received 12", e.getMessage());
        }
        assertEquals(0, wire.size());
        sink.write(new Buffer().writeUtf8("four"), 4);
        try {
            // Only 4 of the 10 bytes were written, so close throws, while the 4 bytes stay on the
            // wire and the state ends at 0.
            sink.close();
            fail();
        } catch (ProtocolException e) {
            assertEquals("unexpected end of stream", e.getMessage());
        }
        assertEquals("four", wire.readUtf8());
        assertEquals(0, codec.state);
    }

    @Test
    public void fixedLengthSourceEndsAtItsLength() throws Exception {
        wire.writeUtf8("helloNEXT");
        codec.state = 5;
        assertEquals("hello", Okio.buffer(new FixedLengthSource(codec, 5)).readUtf8());
        assertEquals(6, codec.state);
        assertEquals("NEXT", wire.readUtf8());

        // Only 3 of the promised 5 bytes arrive before the input ends, so the read fails with
        // ProtocolException.
        wire.writeUtf8("hel");
        codec.state = 5;
        try {
            Okio.buffer(new FixedLengthSource(codec, 5)).readUtf8();
            fail();
        } catch (ProtocolException e) {
            assertTrue(e.getMessage().contains("unexpected end of stream"));
        }
    }
}
