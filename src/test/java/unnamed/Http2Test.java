/*
 * Tests the HTTP/2 pieces against one connection whose frame writer fills the out buffer. HPACK
 * output is compared with a worked header example. A frame source must join CONTINUATION frames on
 * the same stream. A stream sink must keep to its flow-control window and reset the stream on
 * timeout. Pushed and incoming streams must be refused with reset frames.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.internal.http2.PushObserver;
import okio.Buffer;
import okio.ByteString;
import okio.Okio;

import org.junit.Test;

public class Http2Test {
    private final Buffer out = new Buffer();
    private Http2Connection settingsSeen;
    private final Http2Connection connection = new Http2Connection(new Http2FrameWriter(out), new Http2Listener() {
        @Override public void onStream(Http2Stream stream) { }
        @Override public void onSettings(Http2Connection c) { settingsSeen = c; }
    }, PushObserver.CANCEL);

    /**
     * Builds the hex of a reset frame: a 4-byte length, type 3, flags 0, the stream id and the
     * error code, each as 8 hex digits.
     */
    private static String rst(int streamId, int rfcCode) {
        return String.format("0000040300%08x%08x", streamId, rfcCode);
    }

    @Test
    public void hpackWriterMatchesRfc7541C4() {
        Buffer hpack = new Buffer();
        HpackWriter writer = new HpackWriter(hpack);
        // C.4.1: :method GET, :scheme http, :path /, then :authority literal with indexing.
        writer.writeInteger(2, 0x7f, 0x80);
        writer.writeInteger(6, 0x7f, 0x80);
        writer.writeInteger(4, 0x7f, 0x80);
        // Name index 1 under the 0x40 literal-with-indexing prefix gives 0x41.
        writer.writeInteger(1, 0x3f, 0x40);
        writer.writeString(ByteString.encodeUtf8("www.example.com"));
        // Entry size is name plus value plus 32: 10 + 15 + 32 = 57.
        writer.insertEntry(new HeaderEntry(ByteString.encodeUtf8(":authority"), ByteString.encodeUtf8("www.example.com")));
        assertEquals("828684418cf1e3c2e5f23a6ba0ab90f4ff", hpack.readByteString().hex());
        assertEquals(57, writer.dynamicTableByteCount);
        // C.4.2: the authority is now dynamic index 62, cache-control: no-cache is added.
        writer.writeInteger(2, 0x7f, 0x80);
        writer.writeInteger(6, 0x7f, 0x80);
        writer.writeInteger(4, 0x7f, 0x80);
        // The entry added before now sits at index 62, which encodes as 0xbe.
        writer.writeInteger(62, 0x7f, 0x80);
        writer.writeInteger(24, 0x3f, 0x40);
        writer.writeString(ByteString.encodeUtf8("no-cache"));
        // 13 + 8 + 32 = 53 is added, so the table holds 57 + 53 = 110.
        writer.insertEntry(new HeaderEntry(ByteString.encodeUtf8("cache-control"), ByteString.encodeUtf8("no-cache")));
        assertEquals("828684be5886a8eb10649cbf", hpack.readByteString().hex());
        assertEquals(110, writer.dynamicTableByteCount);
        // A table of 100 bytes evicts the oldest entry.
        writer.maxDynamicTableByteCount = 100;
        writer.insertEntry(new HeaderEntry(ByteString.encodeUtf8("a"), ByteString.encodeUtf8("b")));
        assertEquals(2, writer.headerCount);
        assertEquals(87, writer.dynamicTableByteCount);
    }

    @Test
    public void frameSourceJoinsContinuationFrames() throws Exception {
        Buffer in = new Buffer().writeUtf8("abc")
                .write(ByteString.decodeHex("000003090400000003")).writeUtf8("defNEXT");
        // The source starts with 3 bytes left in the current frame on stream 3. After "abc" it
        // reads the next 9-byte header (length 3, type 9, flags 4, stream 3) and stops after
        // "def".
        FrameSource source = new FrameSource(in);
        source.left = 3;
        source.streamId = 3;
        assertEquals("abcdef", Okio.buffer(source).readUtf8());
        assertEquals("NEXT", in.readUtf8());

        in.write(ByteString.decodeHex("000003090400000005")).writeUtf8("xyz");
        // Clearing flags makes the source look for another continuation. That frame is on stream
        // 5, not 3, so the read fails.
        source.flags = 0;
        try {
            source.read(new Buffer(), 10);
            fail();
        } catch (IOException e) {
            assertEquals("TYPE_CONTINUATION streamId changed", e.getMessage());
        }
    }

    @Test
    public void streamSinkKeepsToWindowAndResetsOnTimeout() throws Exception {
        Http2Stream stream = new Http2Stream(3, connection, 10000);
        // With a 10000-byte window, only one 10000-byte DATA frame goes out, and it has no
        // end-of-stream flag.
        stream.sink.write(new Buffer().write(new byte[16384]), 16384);
        // Only the window's 10000 bytes go out, without END_STREAM.
        assertEquals("002710000000000003", out.readByteString(9).hex());
        out.skip(10000);
        assertEquals(0, stream.writeWindow);
        // Closing must wait for window space that never comes, so it times out after 100 ms.
        stream.timeout.timeout(100, TimeUnit.MILLISECONDS);
        try {
            stream.sink.close();
            fail();
        } catch (SocketTimeoutException expected) {
        }
        // The reset frame (9 header bytes plus a 4-byte code) may be written after close returns,
        // so this polls for up to about a second.
        for (int i = 0; i < 100 && out.size() < 13; i++) {
            Thread.sleep(10);
        }
        assertEquals(rst(3, 8), out.readByteString().hex());
        // The wire carries code 8, while the stream keeps 6 as its errorCode.
        assertEquals(6, stream.errorCode);
    }

    @Test
    public void pushesAndIncomingStreamsAreRefused() throws Exception {
        connection.currentPushRequests.add(2);
        connection.currentPushRequests.add(4);
        // Pushed streams 2 and 4 are each reset once with code 8, in that order, and the data task
        // skips the 6 pushed bytes, leaving "NEXT".
        new PushTask(connection, new Object[]{"c", 2}, 2, new ArrayList()).run();
        Buffer pushed = new Buffer().writeUtf8("pushedNEXT");
        new Http2PushDataTask(connection, new Object[]{"c", 4}, 4, pushed, 6, false).run();
        new PushTask(connection, new Object[]{"c", 4}, 4, 8).run();
        assertEquals(rst(2, 8) + rst(4, 8), out.readByteString().hex());
        assertEquals("NEXT", pushed.readUtf8());
        assertTrue(connection.currentPushRequests.isEmpty());

        Http2Stream incoming = new Http2Stream(5, connection, 0);
        new RefuseStreamsListener().onStream(incoming);
        // A second refusal of the same stream writes nothing more: one reset with code 7 goes out,
        // and the stream records 5.
        new RefuseStreamsListener().onStream(incoming);
        assertEquals(rst(5, 7), out.readByteString().hex());
        assertEquals(5, incoming.errorCode);

        // Running the task passes the holder's connection to the listener's onSettings.
        new SettingsTask(new ConnectionHolder(connection), "c").run();
        assertEquals(connection, settingsSeen);
    }
}
