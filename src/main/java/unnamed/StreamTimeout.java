/*
 * Ties an okio AsyncTimeout to an HTTP/2 stream. When the watchdog fires, the stream is marked
 * with error code 6 and a reset frame is sent. Callers check the timeout afterward so it surfaces
 * as a SocketTimeoutException.
 */
package unnamed;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okio.AsyncTimeout;

public final class StreamTimeout
        extends AsyncTimeout {
    public final Http2Stream stream;

    public StreamTimeout(Http2Stream stream) {
        this.stream = stream;
    }

    @Override
    public final IOException newTimeoutException(IOException cause) {
        SocketTimeoutException socketTimeoutException = new SocketTimeoutException("timeout");
        if (cause != null) {
            socketTimeoutException.initCause(cause);
        }
        return socketTimeoutException;
    }

    @Override
    public final void timedOut() {
        // The reset frame is written only when markErrorCode returns true.
        if (stream.markErrorCode(6)) {
            stream.connection.writeRstStream(stream.id, 6);
        }
    }

    public final void exitAndThrowIfTimedOut() {
        try {
            // exit() reports whether the timeout fired during the guarded operation. The checked
            // exception is rethrown unwrapped through sneakyThrow.
            if (exit()) {
                throw newTimeoutException(null);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
