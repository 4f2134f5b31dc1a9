/*
 * Checks a message sink that buffers its writes and emits one masked final frame on close. Also
 * checks the close-code rules, and a stream pair that releases its exchange when closed.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Proxy;
import java.util.Random;

import okio.Buffer;

import org.junit.Test;

public class WebSocketTest {
    @Test
    public void frameSinkSendsOneMaskedFinalFrame() throws Exception {
        Buffer out = new Buffer();
        // The true flag makes the writer mask frames as a client does, which the mask bit in the
        // output confirms. A seeded Random makes the mask key repeatable.
        FrameWriter writer = new FrameWriter(true, out, new Random(7));
        writer.active = true;
        WebSocketMessageSink sink = new WebSocketMessageSink(writer);
        sink.opcode = 1;
        sink.isFirstFrame = true;
        sink.maxBytes = -1;
        sink.write(new Buffer().writeUtf8("hello"), 5);
        // Writes are held until close, so the single frame carries the whole message with its
        // final bit set.
        assertEquals(0, out.size());
        sink.close();
        assertFalse(writer.active);
        // 0x81 is FIN plus opcode 1, a text frame. 0x85 sets the mask bit on a payload length of
        // 5.
        assertEquals(0x81, out.readByte() & 0xff);
        assertEquals(0x85, out.readByte() & 0xff);
        byte[] key = out.readByteArray(4);
        Buffer.UnsafeCursor cursor = out.readAndWriteUnsafe();
        cursor.seek(0);
        // XOR with the same four-byte key undoes the masking in place.
        WebSocketProtocol.unmask(cursor, key);
        cursor.close();
        assertEquals("hello", out.readUtf8());
        try {
            sink.close();
            fail();
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void closeCodesFollowRfc6455() {
        // Codes below 1000 are out of range and 1005 is reserved. 1000 and 3000 are accepted,
        // which the null message shows.
        assertEquals("Code must be in range [1000,5000): 999", WebSocketProtocol.closeCodeMessage(999));
        assertEquals("Code 1005 is reserved and may not be used.", WebSocketProtocol.closeCodeMessage(1005));
        assertNull(WebSocketProtocol.closeCodeMessage(1000));
        assertNull(WebSocketProtocol.closeCodeMessage(3000));
    }

    @Test
    public void closingStreamsReleasesTheExchange() {
        // A dynamic proxy implements HttpCodec with a handler that returns null from every method.
        HttpCodec codec = (HttpCodec) Proxy.newProxyInstance(HttpCodec.class.getClassLoader(),
                new Class<?>[]{HttpCodec.class}, (proxy, method, args) -> null);
        StreamAllocation exchange = new StreamAllocation(codec);
        ExchangeStreams streams = new ExchangeStreams(new Buffer(), new Buffer(), exchange);
        streams.close();
        assertNull(exchange.codec);
        assertTrue(exchange.noNewStreams);
        try {
            streams.close();
            fail();
        } catch (IllegalStateException expected) {
        }
    }
}
