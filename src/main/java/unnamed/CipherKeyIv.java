/*
 * Holds a key and an IV byte array, stored as passed without copying.
 */
package unnamed;

public final class CipherKeyIv {
    public final byte[] key;

    public final byte[] iv;

    public CipherKeyIv(byte[] key, byte[] iv) {
        this.key = key;
        this.iv = iv;
    }
}
