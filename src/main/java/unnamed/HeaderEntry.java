package unnamed;

import okio.ByteString;

/** One header field of an HPACK table; size counts name and value plus 32 (RFC 7541 4.1). */
public final class HeaderEntry {
    public final ByteString name;
    public final ByteString value;
    public final int size;

    public HeaderEntry(ByteString name, ByteString value) {
        this.name = name;
        this.value = value;
        this.size = 32 + name.size() + value.size();
    }
}
