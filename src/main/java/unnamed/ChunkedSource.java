/*
 * Reads an HTTP/1.1 chunked response body on top of the codec's buffered source. Each call to read
 * first parses a chunk-size line when the previous chunk is used up, then copies at most that many
 * bytes through AbstractSource.read. On the terminating zero-size chunk it reads trailer headers,
 * hands any cookies to the client's CookieJar and signals endOfInput. The fields chunkSize and
 * hasMoreChunks carry the parse state between calls, so reads must go through one instance in
 * order. close drains any unread chunks before marking the stream closed.
 */
package unnamed;

import java.io.IOException;
import java.net.ProtocolException;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.internal.Internal;

import okio.Buffer;
import okio.BufferedSource;

public final class ChunkedSource extends AbstractSource {
   /** Request URL, used to store cookies as they arrive. */
   public final HttpUrl url;
   public final Http1Codec connection;
   public boolean hasMoreChunks = true;
   /**
    * -1 means no chunk header has been read yet; 0 means the current chunk is used up and the next
    * size line is due.
    */
   public long chunkSize = -1;

   public ChunkedSource(Http1Codec codec, HttpUrl url) {
      super(codec);
      this.connection = codec;
      this.url = url;
   }

   @Override
   public final long read(Buffer sink, long byteCount) throws IOException {
      if (byteCount < 0L) {
         Preconditions.throwIllegalArgument(Strings.concat(byteCount, "byteCount < 0: "));
         return 0L;
      } else if (this.closed) {
         Preconditions.throwIllegalState("closed");
         return 0L;
      } else if (!this.hasMoreChunks) {
         return -1L;
      } else {
         // Both sentinel values lead here to a new size line; the -1 case differs only in skipping
         // the CRLF check below.
         if (this.chunkSize == 0L || this.chunkSize == -1L) {
            Http1Codec codec = this.connection;
            BufferedSource source = codec.source;
            if (this.chunkSize != -1L) {
               // Consume the line break that ends the previous chunk.
               source.readUtf8LineStrict();
            }

            try {
               // The size is hex, e.g. a line "1a;name=v" gives chunkSize 26 and extensions
               // ";name=v", which is accepted because it starts with ';'.
               this.chunkSize = source.readHexadecimalUnsignedLong();
               String extensions = source.readUtf8LineStrict().trim();
               // Anything after the hex digits other than a ';' extension, such as "1a x", is
               // rejected as a protocol error.
               if (this.chunkSize < 0L || !extensions.isEmpty() && !extensions.startsWith(";")) {
                  throw new ProtocolException("expected chunk size and optional extensions but was \"" + this.chunkSize + extensions + "\"");
               }
            } catch (NumberFormatException e) {
               throw new ProtocolException(e.getMessage());
            }

            if (this.chunkSize == 0L) {
               this.hasMoreChunks = false;
               CookieJar cookieJar = codec.client.cookieJar();
               Headers.Builder trailers = new Headers.Builder();

               // Read trailer lines until the empty line that ends them.
               while(true) {
                  String line = source.readUtf8LineStrict(codec.headerLimit);
                  // headerLimit is a byte budget shared with the codec, so long trailers reduce
                  // what later header reads may use; the limit is passed to readUtf8LineStrict
                  // above.
                  codec.headerLimit -= (long)line.length();
                  if (line.length() == 0) {
                     break;
                  }

                  Internal.instance.addLenient(trailers, line);
               }

               Headers headers = trailers.build();
               // With the no-op jar the trailers are not parsed for cookies at all.
               if (cookieJar != CookieJar.NO_COOKIES) {
                  HttpUrl url = this.url;
                  List<Cookie> cookies = Cookie.parseAll(url, headers);
                  if (!cookies.isEmpty()) {
                     cookieJar.saveFromResponse(url, cookies);
                  }
               }

               // The body is signalled complete here, before returning -1, so the connection can
               // be released.
               this.endOfInput(true, null);
            }

            if (!this.hasMoreChunks) {
               return -1L;
            }
         }

         // Never reads past the chunk boundary: with byteCount 8192 and 26 bytes left in the
         // chunk, at most 26 are requested.
         long read = super.read(sink, Math.min(byteCount, this.chunkSize));
         if (read != -1L) {
            this.chunkSize -= read;
            return read;
         } else {
            ProtocolException exception = new ProtocolException("unexpected end of stream");
            // The stream ended inside a chunk, so endOfInput is told of failure before the same
            // exception is thrown to the caller.
            this.endOfInput(false, exception);
            throw exception;
         }
      }
   }

   @Override
   public final void close() {
      if (!this.closed) {
         if (this.hasMoreChunks) {
            boolean discarded = false;
            try {
               // Reading the remaining chunks lets the connection be reused; the second argument
               // 100 goes to ErrorUtils.discard.
               discarded = ErrorUtils.discard(this, 100);
            } catch (IOException e) {
               // A failed discard is handled like an incomplete one.
            }

            // An exception from discard leaves discarded false, so both failure paths report the
            // body as not fully read.
            if (!discarded) {
               this.endOfInput(false, null);
            }
         }

         this.closed = true;
      }
   }
}
