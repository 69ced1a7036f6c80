package app.chart;

import app.biff.util.ByteUtil;

/**
 * Password protection data: the legacy 16-bit password hash, or a hash with its algorithm name, salt
 * (keyData) and verifier, plus the raw bytes appended while loading.
 */
public class EncryptionData2 {
    public int flags;
    public String name = "";
    public byte[] keyData = new byte[0];
    public byte[] verifierData = new byte[0];
    public byte[] bytes = new byte[0];
    public byte[] hashBytes = new byte[0];
    private int hash;

    /** Appends a 4-byte little-endian value to the raw bytes. */
    public void append(int value) {
        byte[] grown = new byte[bytes.length + 4];
        System.arraycopy(bytes, 0, grown, 0, bytes.length);
        System.arraycopy(ByteUtil.toBytes(value), 0, grown, bytes.length, 4);
        bytes = grown;
    }

    public int length() {
        return bytes.length;
    }

    public int getHash() {
        return hash;
    }

    public void setHash(int hash) {
        this.hash = hash;
        this.hashBytes = new byte[] {(byte) hash, (byte) (hash >> 8)};
    }

    /** Whether the password matches: an unset hash matches only a blank password. */
    public boolean verify(String password) {
        if (hash == 0) {
            return password == null || password.isEmpty();
        }
        return password != null && legacyHash(password) == hash;
    }

    /** The 16-bit password hash of the binary spreadsheet format. */
    public static int legacyHash(String password) {
        return XorObfuscation.createVerifier(password) & 0xFFFF;
    }
}
