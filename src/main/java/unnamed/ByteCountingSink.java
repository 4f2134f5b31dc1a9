/*
 * Wraps an Okio sink and keeps a running byte total, adding each count only after the delegate
 * write returns without throwing.
 */
package unnamed;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSink;
import okio.Sink;

public final class ByteCountingSink extends ForwardingSink {
    public long bytesWritten;

    public ByteCountingSink(Sink sink) {
        super(sink);
    }

    @Override
    public final void write(Buffer source, long byteCount) throws IOException {
        super.write(source, byteCount);
        this.bytesWritten += byteCount;
    }
}
