package unnamed;

import java.io.IOException;

/** A response that the codec cannot read. */
public final class CodecException extends IOException {
    public CodecException(String message) {
        super(message);
    }
}
