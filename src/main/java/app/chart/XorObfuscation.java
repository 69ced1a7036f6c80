package app.chart;

/** Key and password verifier of the binary format's XOR obfuscation (method 1). */
public class XorObfuscation {
    /**
     * Indexed by password length minus one, so its 15 entries cover lengths 1 to 15.
     */
    private static final int[] INITIAL_CODE = {0xE1F0, 0x1D0F, 0xCC9C, 0x84C0, 0x110C, 0x0E10, 0xF1CE, 0x313E,
        0x1872, 0xE139, 0xD40F, 0x84F9, 0x280C, 0xA96A, 0x4EC3};

    /**
     * createKey reads this from index 0x68 downward, seven entries per byte, so 15 bytes use
     * entries 104 down to 0.
     */
    private static final int[] XOR_MATRIX = {0xAEFC, 0x4DD9, 0x9BB2, 0x2745, 0x4E8A, 0x9D14, 0x2A09, 0x7B61, 0xF6C2,
        0xFDA5, 0xEB6B, 0xC6F7, 0x9DCF, 0x2BBF, 0x4563, 0x8AC6, 0x05AD, 0x0B5A, 0x16B4, 0x2D68, 0x5AD0, 0x0375, 0x06EA,
        0x0DD4, 0x1BA8, 0x3750, 0x6EA0, 0xDD40, 0xD849, 0xA0B3, 0x5147, 0xA28E, 0x553D, 0xAA7A, 0x44D5, 0x6F45, 0xDE8A,
        0xAD35, 0x4A4B, 0x9496, 0x390D, 0x721A, 0xEB23, 0xC667, 0x9CEF, 0x29FF, 0x53FE, 0xA7FC, 0x5FD9, 0x47D3, 0x8FA6,
        0x0F6D, 0x1EDA, 0x3DB4, 0x7B68, 0xF6D0, 0xB861, 0x60E3, 0xC1C6, 0x93AD, 0x377B, 0x6EF6, 0xDDEC, 0x45A0, 0x8B40,
        0x06A1, 0x0D42, 0x1A84, 0x3508, 0x6A10, 0xAA51, 0x4483, 0x8906, 0x022D, 0x045A, 0x08B4, 0x1168, 0x76B4, 0xED68,
        0xCAF1, 0x85C3, 0x1BA7, 0x374E, 0x6E9C, 0x3730, 0x6E60, 0xDCC0, 0xA9A1, 0x4363, 0x86C6, 0x1DAD, 0x3331, 0x6662,
        0xCCC4, 0x89A9, 0x0373, 0x06E6, 0x0DCC, 0x1021, 0x2042, 0x4084, 0x8108, 0x1231, 0x2462, 0x48C4};

    /** The password's bytes: each character's low byte, or its high byte when the low one is zero; at most 15. */
    private static int[] passwordBytes(String password) {
        // Characters past the fifteenth are dropped, so longer passwords get the key and verifier
        // of their first 15 characters.
        int n = Math.min(password.length(), 15);
        int[] bytes = new int[n];
        for (int i = 0; i < n; i++) {
            char c = password.charAt(i);
            // For example, 'A' (0x0041) gives 0x41, and 0x4100, whose low byte is zero, also gives
            // 0x41.
            bytes[i] = (c & 0xFF) != 0 ? c & 0xFF : (c >> 8) & 0xFF;
        }
        return bytes;
    }

    public static short createKey(String password) {
        int[] bytes = passwordBytes(password);
        // An empty password gives key 0.
        if (bytes.length == 0) {
            return 0;
        }
        int key = INITIAL_CODE[bytes.length - 1];
        int element = 0x68;
        for (int i = bytes.length - 1; i >= 0; i--) {
            int c = bytes[i];
            for (int bit = 0; bit < 7; bit++) {
                // Bit 6 is tested and the byte shifted left seven times, so bits 6 down to 0 each
                // pick one entry and bit 7 never does.
                if ((c & 0x40) != 0) {
                    key ^= XOR_MATRIX[element];
                }
                c <<= 1;
                element--;
            }
        }
        return (short) key;
    }

    public static short createVerifier(String password) {
        int[] bytes = passwordBytes(password);
        int verifier = 0;
        for (int i = bytes.length - 1; i >= 0; i--) {
            // Rotates the 15-bit value left by one, moving bit 14 to bit 0, then XORs in the byte,
            // last byte first.
            verifier = (((verifier >> 14) & 0x01) | ((verifier << 1) & 0x7FFF)) ^ bytes[i];
        }
        // For an empty password this gives 0 ^ 0 ^ 0xCE4B = 0xCE4B, which is negative once cast to
        // short.
        verifier = (((verifier >> 14) & 0x01) | ((verifier << 1) & 0x7FFF)) ^ bytes.length ^ 0xCE4B;
        return (short) verifier;
    }
}
