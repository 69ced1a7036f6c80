/*
 * Holds a GUID as 16 bytes in stored order, built from given bytes, from its text form or at
 * random. fromUuid turns UUID's big-endian halves into that order, and toString undoes it for
 * display.
 */
package app.biff.util;

import java.util.UUID;

/**
 * A 16-byte globally unique identifier, held in the little-endian field layout of OLE streams.
 */
public final class Guid {

    public static final Guid DEFAULT = new Guid(new byte[16]);

    private final byte[] bytes;

    public Guid(byte[] data) {
        // The array is cloned so later changes by the caller do not alter this Guid. Its length is
        // not checked.
        this.bytes = data.clone();
    }

    /** Parses the text form "xxxxxxxx-xxxx-xxxx-xxxx-xxxxxxxxxxxx". */
    public Guid(String text) {
        // UUID.fromString throws IllegalArgumentException on malformed text.
        UUID u = UUID.fromString(text);
        this.bytes = fromUuid(u.getMostSignificantBits(), u.getLeastSignificantBits());
    }

    public static Guid newGuid() {
        UUID u = UUID.randomUUID();
        return new Guid(fromUuid(u.getMostSignificantBits(), u.getLeastSignificantBits()));
    }

    private static byte[] fromUuid(long msb, long lsb) {
        byte[] b = new byte[16];
        for (int i = 0; i < 8; i++) {
            // Byte 0 takes the top eight bits of each half, so both halves come out big-endian
            // before the swaps.
            b[i] = (byte) (msb >>> (56 - 8 * i));
            b[8 + i] = (byte) (lsb >>> (56 - 8 * i));
        }
        // the first three fields are stored little-endian
        swap(b, 0, 3);
        swap(b, 1, 2);
        swap(b, 4, 5);
        swap(b, 6, 7);
        return b;
    }

    private static void swap(byte[] b, int i, int j) {
        byte t = b[i];
        b[i] = b[j];
        b[j] = t;
    }

    public byte[] toByteArray() {
        return bytes.clone();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Guid && java.util.Arrays.equals(bytes, ((Guid) o).bytes);
    }

    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(bytes);
    }

    @Override
    public String toString() {
        // Undoes the field swaps on a copy, then prints hex with hyphens before bytes 4, 6, 8 and
        // 10, giving the 8-4-4-4-12 digit groups.
        byte[] b = bytes.clone();
        swap(b, 0, 3);
        swap(b, 1, 2);
        swap(b, 4, 5);
        swap(b, 6, 7);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            if (i == 4 || i == 6 || i == 8 || i == 10) {
                sb.append('-');
            }
            sb.append(String.format("%02x", b[i] & 0xFF));
        }
        return sb.toString();
    }
}
