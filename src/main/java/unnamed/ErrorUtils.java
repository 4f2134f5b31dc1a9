package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okio.Buffer;
import okio.Source;
import okio.Timeout;

/** Small static helpers for streams and errors. */
public final class ErrorUtils {
    public static final byte[] EMPTY_BYTE_ARRAY = new byte[0];

    /**
     * Reads source to its end within millis, so a body can be left on a reusable connection.
     * Returns false if the time runs out first; the source's own deadline is restored.
     */
    public static boolean discard(Source source, int millis) throws IOException {
        long now = System.nanoTime();
        Timeout timeout = source.timeout();
        long original = timeout.hasDeadline() ? timeout.deadlineNanoTime() - now : Long.MAX_VALUE;
        timeout.deadlineNanoTime(now + Math.min(original, TimeUnit.MILLISECONDS.toNanos(millis)));
        try {
            Buffer skip = new Buffer();
            while (source.read(skip, 8192) != -1) {
                skip.clear();
            }
            return true;
        } catch (java.io.InterruptedIOException e) {
            return false;
        } finally {
            if (original == Long.MAX_VALUE) {
                timeout.clearDeadline();
            } else {
                timeout.deadlineNanoTime(now + original);
            }
        }
    }

    /** Closes closeable, ignoring a null and any non-runtime failure. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception ignored) {
        }
    }

    /** The error thrown for a reflective call that should never fail. */
    public static AssertionError wrapException(Exception cause, String message) {
        return new AssertionError(message, cause);
    }

    public static final java.util.TimeZone GMT_TIME_ZONE = java.util.TimeZone.getTimeZone("GMT");
}
