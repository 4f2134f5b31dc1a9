/*
 * Reads an HTTP/1 response body of known byte length through the base source. It never asks for
 * more than the bytes left, and it signals end of input to the base class when the count reaches
 * zero or the stream ends early.
 */
package unnamed;

import java.io.IOException;
import java.net.ProtocolException;

import okio.Buffer;

public final class FixedLengthSource extends AbstractSource {
    public long bytesRemaining;

    public FixedLengthSource(Http1Codec http1Codec, long bytesRemaining) {
        super(http1Codec);
        this.bytesRemaining = bytesRemaining;
        // An empty body is complete at once.
        if (bytesRemaining == 0) {
            endOfInput(true, null);
        }
    }

    @Override
    public final long read(Buffer sink, long byteCount) {
        try {
            if (byteCount < 0) {
                Preconditions.throwIllegalArgument(Strings.concat(byteCount, "byteCount < 0: "));
            } else if (closed) {
                Preconditions.throwIllegalState("closed");
            } else if (bytesRemaining == 0) {
                return -1;
            } else {
                // Capping the request keeps reads inside this body. With 10 bytes left and
                // byteCount 8192, at most 10 are read; remaining then becomes 0, endOfInput(true)
                // is reported, and later reads return -1.
                long read = super.read(sink, Math.min(bytesRemaining, byteCount));
                // The stream ended before the declared length, so the body is reported as failed
                // with a ProtocolException, and that exception is thrown.
                if (read == -1) {
                    ProtocolException e = new ProtocolException("unexpected end of stream");
                    endOfInput(false, e);
                    throw e;
                } else if ((bytesRemaining -= read) == 0) {
                    endOfInput(true, null);
                    return read;
                } else {
                    return read;
                }
            }
            return 0;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Override
    public final void close() {
        if (closed) {
            return;
        }
        // Closing with bytes still unread tries to discard the rest through ErrorUtils.discard
        // with 100. If that throws or returns false, end of input is reported as unsuccessful.
        if (bytesRemaining != 0) {
            boolean discarded = false;
            try {
                // lets the IOException catch compile when the helper does not declare it
                if (false) {
                    throw (IOException) null;
                }
                discarded = ErrorUtils.discard(this, 100);
            } catch (IOException ignored) {
            }
            if (!discarded) {
                endOfInput(false, null);
            }
        }
        closed = true;
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
