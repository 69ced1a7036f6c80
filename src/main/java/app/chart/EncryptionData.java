/*
 * Holds the settings for password-based encryption (checksum, cipher, IV, PBKDF2 parameters, salt)
 * and uses them to encrypt and decrypt byte arrays. The constructor maps cipher URIs to JCA
 * transformation names and rejects anything but the listed AES-CBC and Blowfish variants, and any
 * key derivation other than PBKDF2. encrypt overwrites checksum, initVector and salt with fresh
 * values. These fields must therefore be kept with the ciphertext, because decrypt reuses them;
 * both methods get their key from deriveKey.
 */
package app.chart;

import app.chart.crypto.random.RandomSource;

public class EncryptionData {

    public String checksumAlgorithm;
    public byte[] checksum;
    public String cipherName;
    public String cipherUri;
    public byte[] initVector;
    public String keyDerivation;
    public int iterationCount;
    public int keyLength;
    public byte[] salt;
    public String keyDigestUri;
    public int checksumLength;

    public static EncryptionData create(String checksumAlgorithm, String cipherUri, String keyDerivation, int iterationCount, int keyLength, String keyDigestUri, int checksumLength) {
        return new EncryptionData(checksumAlgorithm, null, cipherUri, null, keyDerivation, iterationCount, keyLength, null, keyDigestUri, checksumLength);
    }

    /**
     * Only the two listed identifiers map to a digest name; anything else, including null, yields
     * null, which callers treat as an unknown checksum type.
     */
    public static String mapChecksumAlgorithm(String algorithm) {
        if ("urn:oasis:names:tc:opendocument:xmlns:manifest:1.0#sha256-1k"
                .equals(algorithm)) {
            return "SHA256";
        }
        if ("SHA1/1K".equals(algorithm)) {
            return "SHA1";
        }
        return null;
    }

    public String getChecksumAlgorithm() {
        return this.checksumAlgorithm;
    }

    /**
     * Returns true without hashing when no checksum or algorithm is set, or when the algorithm is
     * unrecognised. Otherwise it digests at most the first 1024 bytes and requires equal length
     * and every byte to match.
     */
    public final boolean verifyChecksum(byte[] data) throws Exception {
        if (this.checksum != null && this.checksumAlgorithm != null) {
            String digestName = mapChecksumAlgorithm(this.checksumAlgorithm);
            if (digestName == null) {
                return true;
            }
            HashDigest md = new HashDigest(digestName);
            byte[] digest = md.digest(data, 0, Math.min(1024, data.length));
            if (digest.length != this.checksum.length) {
                return false;
            }
            for (int i = 0; i < this.checksum.length; i++) {
                if (digest[i] != this.checksum[i]) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The argument named iv is what becomes salt, while initializationVector becomes initVector.
     */
    public EncryptionData(String checksumAlgorithm, byte[] checksum, String cipherUri, byte[] initializationVector, String keyDerivation, int iterationCount, int keySize, byte[] iv, String keyDigestUri, int checksumLength) {
        this.checksumAlgorithm = checksumAlgorithm;
        this.checksum = checksum;
        if ("http://www.w3.org/2001/04/xmlenc#aes256-cbc".equals(cipherUri) || "http://www.w3.org/2001/04/xmlenc#aes192-cbc".equals(cipherUri) || "http://www.w3.org/2001/04/xmlenc#aes128-cbc".equals(cipherUri)) {
            this.cipherName = "AES/CBC/NoPadding";
        } else if ("Blowfish CFB".equals(cipherUri) || "urn:oasis:names:tc:opendocument:xmlns:manifest:1.0#blowfish".equals(cipherUri)) {
            this.cipherName = "Blowfish/CFB/NoPadding";
        } else {
            throw new UnsupportedOperationException("Not supported algorithm name: " + cipherUri);
        }
        this.cipherUri = cipherUri;
        this.initVector = initializationVector;
        if (!"PBKDF2".equals(keyDerivation)) {
            throw new UnsupportedOperationException("Only supports key generation algorithm: PBKDF2(PBKDF2WithHmacSHA1)");
        }
        this.keyDerivation = keyDerivation;
        this.iterationCount = iterationCount;
        this.keyLength = keySize;
        this.salt = iv;
        this.keyDigestUri = keyDigestUri;
        this.checksumLength = checksumLength;
    }

    /**
     * The password is first encoded and hashed: SHA256 only when keyDigestUri is exactly the
     * sha256 URI, otherwise SHA1, including for null. That digest, not the raw password, is fed to
     * PBKDF2 with the stored salt, key length and iteration count.
     */
    public final byte[] deriveKey(String password) throws Exception {
        String digestName = "http://www.w3.org/2000/09/xmldsig#sha256".equals(this.keyDigestUri) ? "SHA256" : "SHA1";

        byte[] passwordBytes = ByteEncoder.getInstance().encode(password);

        HashDigest md = new HashDigest(digestName);
        byte[] digest = md.digest(passwordBytes);

        return Pbkdf2.derive(digest, this.salt, this.keyLength, this.iterationCount);
    }

    public byte[] encrypt(byte[] data, String password) throws Exception {
        // A null password skips encryption and leaves every field untouched.
        if (password == null) {
            return data;
        }
        String digestName = mapChecksumAlgorithm(this.checksumAlgorithm);
        if (digestName == null) {
            throw new IllegalArgumentException("Please provider an valid checksum type!");
        }
        HashDigest md = new HashDigest(digestName);
        // The checksum covers at most 1024 bytes of plaintext. For example, a 300-byte input is
        // hashed whole, but a 5000-byte input only in its first 1024 bytes.
        this.checksum = md.digest(data, 0, Math.min(1024, data.length));

        RandomSource uuid = new RandomSource();
        // Blowfish has an 8-byte block, hence the shorter IV; the AES variants need 16 bytes.
        if ("Blowfish/CFB/NoPadding".equals(this.cipherName)) {
            this.initVector = new byte[8];
        } else {
            this.initVector = new byte[16];
        }
        this.salt = new byte[16];
        uuid.nextBytes(this.initVector);
        uuid.nextBytes(this.salt);

        // Key derivation must come after salt generation, because deriveKey reads this.salt.
        byte[] derivedKey = deriveKey(password);

        SymmetricCipher cipher = new SymmetricCipher(this.cipherName);
        cipher.setKey(derivedKey);
        cipher.setIv(this.initVector);

        return cipher.encrypt(data);
    }

    public byte[] decrypt(byte[] data, String password, boolean verifyChecksum) throws Exception {
        byte[] derivedKey = deriveKey(password);

        SymmetricCipher cipher = new SymmetricCipher(this.cipherName);
        cipher.setKey(derivedKey);
        cipher.setIv(this.initVector);

        byte[] decryptedData = cipher.decrypt(data);
        // Verification runs on the decrypted bytes and is skipped when the ciphertext is 1012 to
        // 1015 bytes long inclusive. For example, a 1014-byte input returns unchecked, while a
        // 2048-byte input is verified.
        if (verifyChecksum && ((data.length < 1012) || (data.length > 1015))) {
            if (!verifyChecksum(decryptedData)) {
                throw new IllegalArgumentException("Verify checksum failed : invalid password or invalid checksum value.");
            }
        }
        return decryptedData;
    }

    public byte[] getChecksum() {
        return this.checksum;
    }

    public String getCipherUri() {
        return this.cipherUri;
    }

    public byte[] getInitVector() {
        return this.initVector;
    }

    public String getKeyDerivation() {
        return this.keyDerivation;
    }

    public int getIterationCount() {
        return this.iterationCount;
    }

    public int getKeyLength() {
        return this.keyLength;
    }

    public byte[] getSalt() {
        return this.salt;
    }

    /**
     * Returns the same field as getKeyLength.
     */
    public int getKeySize() {
        return this.keyLength;
    }

    /** The size of the password digest that starts key derivation. */
    public int getStartKeySize() {
        return this.checksumLength;
    }

    public String getKeyDigestUri() {
        return this.keyDigestUri;
    }

    public int getChecksumLength() {
        return this.checksumLength;
    }
}
