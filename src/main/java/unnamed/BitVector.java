/*
 * Growable bit list packed into int words: bit i is stored in word i/32 at bit position i%32, and
 * size counts the bits appended so far. pushBit and pushBits call ensureCapacity before setting
 * bits, and because new words start zeroed, only 1 bits need writing. equals and hashCode compare
 * size and only the words that hold bits.
 */
package unnamed;

import java.util.Arrays;

public final class BitVector implements Cloneable {
    public static final int[] EMPTY_WORDS = new int[0];

    public int size;
    public int[] words;

    public BitVector() {
        words = EMPTY_WORDS;
    }

    // Leaves the fields at their defaults; clone() fills them in.
    public BitVector(int ignored) {}

    public final void pushBit(boolean bit) {
        ensureCapacity(size + 1);
        if (bit) {
            words[size / 32] |= 1 << (size & 0x1F);
        }
        ++size;
    }

    /**
     * Appends the low numBits bits of value, most significant first; value 5 (binary 101) with
     * numBits 3 pushes 1, 0, 1.
     */
    public final void pushBits(int value, int numBits) {
        if (numBits < 0 || numBits > 32) {
            Preconditions.throwIllegalArgument("Num bits must be between 0 and 32");
            return;
        }
        int nextSize = size;
        ensureCapacity(nextSize + numBits);
        for (int bitIndex = numBits - 1; bitIndex >= 0; bitIndex--) {
            if ((value & 1 << bitIndex) != 0) {
                words[nextSize / 32] |= 1 << (nextSize & 0x1F);
            }
            nextSize++;
        }
        size = nextSize;
    }

    public final void ensureCapacity(int requestedSize) {
        if (requestedSize > words.length * 32) {
            // Grows with a quarter-size margin and copies the old words across. A request for 33
            // bits gives ceil(33/0.75) = 44 bits, which is 2 words.
            int[] newWords = new int[((int) Math.ceil(requestedSize / 0.75f) + 31) / 32];
            System.arraycopy(words, 0, newWords, 0, words.length);
            words = newWords;
        }
    }

    @Override
    public final Object clone() {
        int[] clonedWords = words.clone();
        int clonedSize = size;
        BitVector clone = new BitVector(0);
        clone.words = clonedWords;
        clone.size = clonedSize;
        return clone;
    }

    /**
     * The index is not checked against size: spare bits beyond it read as false, and an index past
     * the words array throws.
     */
    public final boolean getBit(int index) {
        return (words[index / 32] & 1 << (index & 0x1F)) != 0;
    }

    @Override
    public final boolean equals(Object object) {
        if (!(object instanceof BitVector)) {
            return false;
        }
        BitVector other = (BitVector) object;
        // Only the words holding bits count; spare capacity differs with how the bits were pushed.
        int used = (size + 31) / 32;
        return size == other.size && Arrays.equals(Arrays.copyOf(words, used), Arrays.copyOf(other.words, used));
    }

    public final int getByteSize() {
        return (size + 7) / 8;
    }

    @Override
    public final int hashCode() {
        int hash = size;
        hash = 31 * hash + Arrays.hashCode(Arrays.copyOf(words, (size + 31) / 32));
        return hash;
    }

    @Override
    public final String toString() {
        // Prints X for each set bit and . for each clear one, with a space before each group of
        // eight; ten clear bits print as " ........ ..".
        StringBuilder result = new StringBuilder(size / 8 + size + 1);
        for (int i = 0; i < size; i++) {
            if ((i & 0x7) == 0) {
                result.append(' ');
            }
            result.append(getBit(i) ? 'X' : '.');
        }
        return result.toString();
    }
}
