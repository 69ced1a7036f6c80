/*
 * Derives an RC4 key from a password and 16-byte salt with MD5, re-keys the cipher per block
 * number, and decrypts through it. deriveKey must run before prepareBlock, which reads key. crypt,
 * skip and verify all advance the one shared cipher state.
 */
package app.chart;

import app.diagnostics.Assert;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Rc4Cipher {
    public byte[] key;
    public MessageDigest digest;
    public CipherState cipher = Rc4Cipher2.createCipher(CipherAlgorithm.rtl_Cipher_AlgorithmARCFOUR, CipherMode.rtl_Cipher_ModeStream);

    public Rc4Cipher() {
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    public void deriveKey(byte[] password, byte[] salt) {
        Assert.isTrue(salt.length == 16);
        byte[] hash = md5(password);
        // Five hash bytes plus the 16-byte salt make a 21-byte unit, repeated 16 times into 336
        // bytes before hashing to the 16-byte key.
        byte[] temp = new byte[21];
        System.arraycopy(hash, 0, temp, 0, 5);
        System.arraycopy(salt, 0, temp, 5, salt.length);
        byte[] expanded = new byte[336];
        for (int i = 0; i < 16; i++) {
            System.arraycopy(temp, 0, expanded, i * 21, 21);
        }
        key = md5(expanded);
    }

    public boolean prepareBlock(int n) {
        byte[] input = new byte[9];
        System.arraycopy(key, 0, input, 0, 5);
        // The block number is read as unsigned and appended little-endian after five key bytes, so
        // block 1 adds 01 00 00 00.
        long nLong = n & 0xFFFFFFFFL;
        input[5] = (byte) (nLong >> 0 & 0xFF);
        input[6] = (byte) (nLong >> 8 & 0xFF);
        input[7] = (byte) (nLong >> 16 & 0xFF);
        input[8] = (byte) (nLong >> 24 & 0xFF);
        byte[] hashed = md5(input);
        return Rc4Cipher2.decryptWithDirection(cipher, CipherDirection.rtl_Cipher_DirectionDecode, hashed, 16, null, 0) == CipherStatus.rtl_Cipher_E_None;
    }

    public boolean crypt(byte[] input, int inOffset, int inLength, byte[] output, int outOffset, int outLength) {
        return Rc4Cipher2.decryptStream(cipher, input, inOffset, inLength, output, outOffset, outLength) == CipherStatus.rtl_Cipher_E_None;
    }

    public final byte[] md5(byte[] b) {
        // MessageDigest.digest resets the digest after returning, so each call hashes only its
        // argument.
        digest.update(b);
        return digest.digest();
    }

    /**
     * Advances the keystream by n bytes in 1024-byte chunks over a scratch buffer, stopping at the
     * first failure; 2500 runs 1024, 1024, 452, and 0 returns true at once.
     */
    public boolean skip(int n) {
        boolean success = true;
        byte[] buf = new byte[1024];
        while (success && n != 0) {
            int bytes = Math.min(n, buf.length);
            success = crypt(buf, 0, bytes, buf, 0, bytes);
            n -= bytes;
        }
        return success;
    }

    public boolean verify(byte[] verifier, byte[] verifierHash) {
        Assert.isTrue(verifier.length == 16 && verifierHash.length == 16);
        prepareBlock(0);
        byte[] tmpVerifier1 = new byte[16];
        byte[] tmpVerifier2 = new byte[16];
        // Both decrypts continue one keystream, so the verifier takes keystream bytes 0 to 15 and
        // its hash bytes 16 to 31; swapping them changes the result.
        Rc4Cipher2.decryptStream(cipher, verifier, 0, 16, tmpVerifier1, 0, 16);
        byte[] verifierHash1 = md5(tmpVerifier1);
        Rc4Cipher2.decryptStream(cipher, verifierHash, 0, 16, tmpVerifier2, 0, 16);
        return ByteCompare.equal(verifierHash1, tmpVerifier2, 16);
    }
}
