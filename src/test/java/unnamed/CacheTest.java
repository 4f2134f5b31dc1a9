/*
 * Tests of the cache helpers, which share the log builder and the source factory below. A
 * snapshot's close closes its sources in order and goes on past a failing one. A writing source
 * copies what it reads into a cache sink and aborts the request when a read fails. A
 * fault-tolerant sink swallows write errors and flags its owner, and a counting sink tallies the
 * bytes it passes on.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;
import okio.Source;

import org.junit.Test;

public class CacheTest {
    /**
     * Records, in call order, the name of each source that is closed and each abort, so one string
     * shows the order of calls.
     */
    private final StringBuilder log = new StringBuilder();

    /**
     * Makes a source over a buffer holding "body". When fails is set, both read and close throw,
     * but close appends the name first, so even a failing close shows up in the log.
     */
    private Source source(String name, boolean fails) {
        return new okio.ForwardingSource(new Buffer().writeUtf8("body")) {
            @Override public long read(Buffer sink, long byteCount) throws IOException {
                if (fails) throw new IOException("read");
                return super.read(sink, byteCount);
            }
            @Override public void close() throws IOException {
                log.append(name);
                if (fails) throw new IOException("close");
            }
        };
    }

    @Test
    public void snapshotClosesEverySource() {
        // Source "b" throws on close, yet "c" is still logged and close() returns normally, so one
        // failure neither stops the loop nor escapes the snapshot.
        new CacheSnapshot(new DiskLruCache(), "key", 1, new Source[]{source("a", false), source("b", true), source("c", false)}).close();
        assertEquals("abc", log.toString());
    }

    @Test
    public void forwardingSourceCopiesBodyOrAborts() throws Exception {
        CacheRequest request = new CacheRequest() {
            @Override public Sink body() { return null; }
            @Override public void abort() { log.append("abort"); }
        };
        Buffer cache = new Buffer();
        // Upstream "up" yields "body". Reading the wrapper to the end must put the same four bytes
        // into the cache buffer.
        Source copying = new CacheWritingSource(Okio.buffer(source("up", false)), request, Okio.buffer((Sink) cache));
        assertEquals("body", Okio.buffer(copying).readUtf8());
        assertEquals("body", cache.readUtf8());
        // Closing the wrapper closes the upstream source, which logs "up".
        copying.close();
        assertEquals("up", log.toString());

        // This upstream throws on its first read. The read must fail, and the request's abort must
        // run, adding "abort" to the log.
        Source failing = new CacheWritingSource(Okio.buffer(source("", true)), request, Okio.buffer((Sink) cache));
        try {
            failing.read(new Buffer(), 10);
            fail();
        } catch (IOException expected) {
        }
        assertEquals("upabort", log.toString());
    }

    @Test
    public void sinksHideFailuresAndCountBytes() throws Exception {
        Sink broken = new ForwardingSink(new Buffer()) {
            @Override public void write(Buffer source, long byteCount) throws IOException { throw new IOException("disk"); }
        };
        DiskLruCache entry = new DiskLruCache();
        // Mode 0 with a cache owner: the first write fails inside the broken sink, and the error
        // is swallowed instead of thrown.
        FaultTolerantSink journal = new FaultTolerantSink(entry, broken, 0);
        journal.write(new Buffer().writeUtf8("abc"), 3);
        Buffer rest = new Buffer().writeUtf8("def");
        // After a failure the sink still consumes whatever it is given, so rest ends empty even
        // though the broken sink never accepts a byte.
        journal.write(rest, 3);
        assertTrue(entry.hasErrors);
        assertEquals(0, rest.size());

        CacheEditor editor = new CacheEditor(new Object());
        // Mode 1 with an editor owner: the same kind of failure marks the editor detached instead
        // of setting an error flag.
        new FaultTolerantSink(editor, broken, 1).write(new Buffer().writeUtf8("x"), 1);
        assertTrue(editor.detached);

        ByteCountingSink counting = new ByteCountingSink(new Buffer());
        counting.write(new Buffer().writeUtf8("12345"), 5);
        assertEquals(5, counting.bytesWritten);
    }
}
