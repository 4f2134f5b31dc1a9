/*
 * Checks GF(256) polynomial addition, trimming and printing over the QR field. Also checks how
 * BitVector grows, packs its bits and copies itself.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class QrFragmentsTest {
    // QR codes' field: x^8 + x^4 + x^3 + x^2 + 1.
    static final GenericGF QR = new GenericGF(0x011D, 256);

    @Test
    public void polynomialsAddByXorAndPrintByLogs() {
        // Coefficients run from the highest power down, so the shorter polynomial aligns at the
        // end: 1, then 2 xor 5 = 7, then 3 xor 6 = 5.
        GenericGFPoly sum = new GenericGFPoly(QR, new int[]{1, 2, 3}).add(new GenericGFPoly(QR, new int[]{5, 6}));
        assertArrayEquals(new int[]{1, 7, 5}, sum.coefficients);
        // Leading zeros are dropped, leaving 3x + 1 of degree 1. The 3 prints as a^25 because 3 is
        // α to the 25th power in this field.
        GenericGFPoly trimmed = new GenericGFPoly(QR, new int[]{0, 0, 3, 1});
        assertEquals(1, trimmed.getDegree());
        assertEquals("a^25x + 1", trimmed.toString());
        GenericGFPoly zero = new GenericGFPoly(QR, new int[]{0, 0});
        // Adding zero returns the other operand itself, not a copy.
        assertSame(trimmed, zero.add(trimmed));
        assertEquals("0", zero.toString());
    }

    @Test(expected = IllegalArgumentException.class)
    public void polynomialsOfTwoFieldsDoNotAdd() {
        // A second field with identical parameters still counts as a different field, so fields
        // compare by instance.
        new GenericGFPoly(QR, new int[]{1}).add(new GenericGFPoly(new GenericGF(0x011D, 256), new int[]{1}));
    }

    @Test
    public void bitsPackLowestFirstAndGrow() {
        BitVector bits = new BitVector();
        bits.pushBits(0b101, 3);
        bits.pushBit(true);
        assertEquals(0b1101, bits.words[0]);
        assertEquals(" X.XX", bits.toString());
        bits.pushBits(-1, 32);
        assertEquals(36, bits.size);
        // 36 bits fill four bytes and spill into a fifth.
        assertEquals(5, bits.getByteSize());
        assertTrue(bits.getBit(35));
        assertEquals(bits, bits.clone());
    }
}
