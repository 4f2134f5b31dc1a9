package unnamed;

import java.io.IOException;
import java.util.Locale;
import java.util.logging.Logger;

import okio.BufferedSource;

/** HTTP/2 frame helpers: the frame logger, 24-bit lengths, log lines and protocol errors. */
public final class Http2Frames {
    public static final Logger logger = Logger.getLogger("unnamed.Http2");
    private static final String[] TYPES = {"DATA", "HEADERS", "PRIORITY", "RST_STREAM", "SETTINGS",
            "PUSH_PROMISE", "PING", "GOAWAY", "WINDOW_UPDATE", "CONTINUATION"};

    /** Reads the 3-byte big-endian length of a frame header. */
    public static int readMedium(BufferedSource source) throws IOException {
        return (source.readByte() & 0xff) << 16 | (source.readByte() & 0xff) << 8 | (source.readByte() & 0xff);
    }

    /** One log line per frame, e.g. "<< 0x00000003    12 CONTINUATION  0x04". */
    public static String frameLog(boolean inbound, int streamId, int length, byte type, byte flags) {
        String name = type >= 0 && type < TYPES.length ? TYPES[type] : String.format(Locale.US, "0x%02x", type);
        return String.format(Locale.US, "%s 0x%08x %5d %-13s 0x%02x", inbound ? "<<" : ">>", streamId, length, name, flags);
    }

    public static void throwIoException(String format, Object... args) throws IOException {
        throw new IOException(String.format(Locale.US, format, args));
    }
}
