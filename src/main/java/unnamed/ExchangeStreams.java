/*
 * Pairs a buffered source and sink with the StreamAllocation that owns them; closing the pair
 * reports the stream as finished to that allocation.
 */
package unnamed;

import java.io.Closeable;

import okio.BufferedSink;
import okio.BufferedSource;

public final class ExchangeStreams implements Closeable {
   public final BufferedSource source;
   public final BufferedSink sink;
   public final StreamAllocation exchange;

   public ExchangeStreams(BufferedSource source, BufferedSink sink, StreamAllocation exchange) {
      this.exchange = exchange;
      this.source = source;
      this.sink = sink;
   }

   @Override
   public final void close() {
      HttpCodec codec;
      // The current codec is read under the allocation's lock, but streamFinished is called after
      // the lock is released.
      synchronized(exchange.lock) {
         codec = exchange.codec;
      }

      exchange.streamFinished(true, codec, -1L, null);
   }
}
