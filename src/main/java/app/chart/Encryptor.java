package app.chart;

/** Encrypts (and, being symmetric, decrypts) a block in place with the key of its entry. */
public interface Encryptor {
    void encrypt(byte[] data, long key) throws Exception;
}
