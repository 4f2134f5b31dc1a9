/*
 * Encodes HPACK pieces into an okio Buffer: prefixed integers, strings either raw or
 * Huffman-coded, and a dynamic header table. The table fills from the array's end toward index 0.
 * nextHeaderIndex is the next free slot, the newest entry sits just above it and the oldest sits
 * at the top, so eviction removes from the top. headerCount and dynamicTableByteCount must match
 * the occupied slots.
 */
package unnamed;

import java.util.Arrays;

import okio.Buffer;
import okio.ByteString;

public final class HpackWriter {
    public final Buffer out;
    public boolean emitTableSizeUpdate;
    public int headerTableSizeSetting = Integer.MAX_VALUE;
    public HeaderEntry[] dynamicTable = new HeaderEntry[8];
    public int nextHeaderIndex = dynamicTable.length - 1;
    public int headerCount = 0;
    public int dynamicTableByteCount = 0;
    public int maxDynamicTableByteCount = 4096;

    public HpackWriter(Buffer out) {
        this.out = out;
    }

    public final void evictEntries(int requiredSize) {
        if (requiredSize > 0) {
            int entriesToEvict = 0;
            // Walks from the oldest entry toward newer ones until enough bytes are freed. For
            // example, tail entries of 40 and 50 bytes with requiredSize 60 evict both.
            for (int j = dynamicTable.length - 1; j >= nextHeaderIndex && requiredSize > 0; j--) {
                requiredSize -= dynamicTable[j].size;
                dynamicTableByteCount -= dynamicTable[j].size;
                headerCount--;
                entriesToEvict++;
            }
            // Shifts the surviving entries up by the number evicted, keeping the array packed
            // against its end.
            System.arraycopy(dynamicTable, nextHeaderIndex + 1, dynamicTable, nextHeaderIndex + 1 + entriesToEvict, headerCount);
            Arrays.fill(dynamicTable, nextHeaderIndex + 1, nextHeaderIndex + 1 + entriesToEvict, null);
            nextHeaderIndex += entriesToEvict;
        }
    }

    public final void insertEntry(HeaderEntry entry) {
        int entrySize = entry.size;
        // An entry larger than the whole table limit empties the table and is not stored.
        if (entrySize > maxDynamicTableByteCount) {
            Arrays.fill(dynamicTable, null);
            nextHeaderIndex = dynamicTable.length - 1;
            headerCount = 0;
            dynamicTableByteCount = 0;
            return;
        }
        int bytesToEvict = dynamicTableByteCount + entrySize - maxDynamicTableByteCount;
        evictEntries(bytesToEvict);

        // When the array is full it doubles, and the old entries are copied into the upper half,
        // which keeps their order.
        if (headerCount + 1 > dynamicTable.length) {
            HeaderEntry[] newTable = new HeaderEntry[dynamicTable.length * 2];
            System.arraycopy(dynamicTable, 0, newTable, dynamicTable.length, dynamicTable.length);
            nextHeaderIndex = dynamicTable.length - 1;
            dynamicTable = newTable;
        }
        int index = nextHeaderIndex--;
        dynamicTable[index] = entry;
        headerCount++;
        dynamicTableByteCount += entrySize;
    }

    public final void writeString(ByteString str) {
        long huffmanSize = 0;
        for (int i = 0; i < str.size(); i++) {
            int b = str.getByte(i) & 0xff;
            huffmanSize += HuffmanCodes.lengths[b];
        }

        // Huffman is used only when it is strictly shorter in whole bytes. (bits + 7) >> 3 rounds
        // up, so 13 bits counts as 2 bytes.
        if ((int) ((huffmanSize + 7) >> 3) < str.size()) {
            Buffer buffer = new Buffer();
            long buffer_bits = 0L;
            int buffer_bitCount = 0;
            for (int i = 0; i < str.size(); i++) {
                int b = str.getByte(i) & 0xff;
                int code = HuffmanCodes.codes[b];
                int codeBits = HuffmanCodes.lengths[b];
                buffer_bits <<= codeBits;
                buffer_bits |= code;
                buffer_bitCount += codeBits;
                while (buffer_bitCount >= 8) {
                    buffer_bitCount -= 8;
                    buffer.writeByte((int) (buffer_bits >> buffer_bitCount));
                }
            }
            // Pads the last partial byte with one bits. For example, 3 leftover bits are shifted
            // up 5 places and OR'd with 0x1f.
            if (buffer_bitCount > 0) {
                buffer_bits <<= (8 - buffer_bitCount);
                buffer_bits |= (0xff >>> buffer_bitCount);
                buffer.writeByte((int) buffer_bits);
            }
            ByteString huffmanStr = buffer.readByteString();
            writeInteger(huffmanStr.size(), 127, 0x80);
            out.write(huffmanStr);
        } else {
            writeInteger(str.size(), 127, 0);
            out.write(str);
        }
    }

    /**
     * Values below prefixMask fit in the first byte along with the flag bits. Otherwise the prefix
     * is filled and the remainder follows in 7-bit groups, low group first, with the high bit
     * marking continuation. For example, 130 with mask 127 writes 0x7f and then 3.
     */
    public final void writeInteger(int value, int prefixMask, int bits) {
        if (value < prefixMask) {
            out.writeByte(bits | value);
            return;
        }

        out.writeByte(bits | prefixMask);
        value -= prefixMask;

        while (value >= 0x80) {
            int b = value & 0x7f;
            out.writeByte(b | 0x80);
            value >>>= 7;
        }
        out.writeByte(value);
    }
}
