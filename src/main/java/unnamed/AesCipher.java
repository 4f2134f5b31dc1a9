package unnamed;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** Symmetric encryption set up by its fields, e.g. "AES", "AES/CBC/NoPadding", "UTF-8". */
public final class AesCipher {
    public String algorithm;
    public String transformation;
    public String charset;

    /**
     * Encrypts text with the key and IV given as strings in charset. A NoPadding transformation
     * needs whole blocks, so the text is filled up with zero bytes to the next block boundary.
     */
    public final byte[] encrypt(String text, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(charset), algorithm), new IvParameterSpec(iv.getBytes(charset)));
        byte[] data = text.getBytes(charset);
        if (transformation.endsWith("/NoPadding")) {
            int block = cipher.getBlockSize();
            data = Arrays.copyOf(data, (data.length + block - 1) / block * block);
        }
        return cipher.doFinal(data);
    }
}
