/*
 * Checks that AesCipher in CBC mode without padding extends the plaintext with zero bytes to a
 * whole block, by decrypting its output with the standard Cipher and comparing.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

public class AesCipherTest {
    @Test
    public void cbcWithoutPaddingFillsTheLastBlockWithZeros() throws Exception {
        AesCipher aes = new AesCipher();
        // The fields are set directly; the test configures the cipher only through them.
        aes.algorithm = "AES";
        aes.transformation = "AES/CBC/NoPadding";
        aes.charset = "UTF-8";
        // The plaintext is 17 UTF-8 bytes, one past a 16-byte block, so it is filled to 32 bytes,
        // two blocks.
        byte[] sealed = aes.encrypt("{\"type\":\"native\"}", "0123456789abcdef", "fedcba9876543210");
        assertEquals(32, sealed.length);
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("0123456789abcdef".getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec("fedcba9876543210".getBytes(StandardCharsets.UTF_8)));
        // Decryption gives the 17 bytes followed by 15 zero bytes, as Arrays.copyOf builds them.
        assertArrayEquals(Arrays.copyOf("{\"type\":\"native\"}".getBytes(StandardCharsets.UTF_8), 32), cipher.doFinal(sealed));
    }
}
