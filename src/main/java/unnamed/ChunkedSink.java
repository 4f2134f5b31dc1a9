/*
 * Sends an HTTP/1.1 chunked body through the owner codec's sink: each non-empty write is framed as
 * a hex length line, the bytes and a CRLF, and close appends the final zero-length chunk, detaches
 * the timeout and sets owner.state to 3. Writing after close throws, while flushing after close
 * does nothing.
 */
package unnamed;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingTimeout;
import okio.Sink;
import okio.Timeout;

public final class ChunkedSink implements Sink {
   public boolean closed;
   public final Http1Codec owner;
   public final ForwardingTimeout timeoutWrapper;

   public ChunkedSink(Http1Codec owner) {
      this.owner = owner;
      this.timeoutWrapper = new ForwardingTimeout(owner.sink.timeout());
   }

   @Override
   public synchronized void close() throws IOException {
      if (!this.closed) {
         this.closed = true;
         // The zero-size chunk with an empty trailer ends the body; the closed flag makes a second
         // close write nothing.
         this.owner.sink.writeUtf8("0\r\n\r\n");
         // Detach the underlying timeout so it no longer applies after closing
         ForwardingTimeout wrapper = this.timeoutWrapper;
         Timeout previous = wrapper.delegate();
         wrapper.setDelegate(Timeout.NONE);
         previous.clearDeadline();
         previous.clearTimeout();
         this.owner.state = 3;
      }
   }

   @Override
   public synchronized void flush() throws IOException {
      if (!this.closed) {
         this.owner.sink.flush();
      }
   }

   @Override
   public Timeout timeout() {
      return this.timeoutWrapper;
   }

   @Override
   public void write(Buffer source, long byteCount) throws IOException {
      BufferedSink sink = this.owner.sink;
      if (!this.closed) {
         // A zero-length chunk would end the body early, so empty writes emit nothing. For 26
         // bytes the frame is 1a, CRLF, the data, CRLF.
         if (byteCount != 0L) {
            sink.writeHexadecimalUnsignedLong(byteCount);
            sink.writeUtf8("\r\n");
            sink.write(source, byteCount);
            sink.writeUtf8("\r\n");
         }
      } else {
         Preconditions.throwIllegalState("closed");
      }
   }
}
