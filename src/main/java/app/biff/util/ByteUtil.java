/*
 * Converts shorts, ints, longs and doubles to little-endian byte arrays and reads them back from a
 * byte array at an offset. The many named entries delegate to toBytes or to readShort and readInt,
 * where the shifting happens. Readers need offset plus the value's width in bytes inside the
 * array, or an ArrayIndexOutOfBoundsException follows.
 */
package app.biff.util;

/**
 * Little-endian conversions between numbers and bytes, as BIFF records store them.
 */
public final class ByteUtil {
    private ByteUtil() {
    }

    public static byte[] toBytes(short value) {
        // Low byte first: 0x1234 gives {0x34, 0x12}. The cast to byte keeps just the low eight
        // bits of each shift.
        return new byte[] {(byte) value, (byte) (value >> 8)};
    }

    public static byte[] toBytes(int value) {
        return new byte[] {(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }

    public static byte[] toBytes(long value) {
        byte[] out = new byte[8];
        for (int i = 0; i < 8; i++) {
            out[i] = (byte) (value >> (8 * i));
        }
        return out;
    }

    public static byte[] toBytes(double value) {
        // The double's IEEE 754 bit pattern is written as eight little-endian bytes.
        return toBytes(Double.doubleToLongBits(value));
    }

    public static byte[] getBytes(short value) {
        return toBytes(value);
    }

    public static byte[] getBytes(int value) {
        return toBytes(value);
    }

    public static byte[] getBytes(long value) {
        return toBytes(value);
    }

    public static byte[] intToBytes(int value) {
        return toBytes(value);
    }

    public static byte[] shortToBytes(short value) {
        return toBytes(value);
    }

    public static byte[] toShortBytes(int value) {
        // Bits above 16 are dropped: 70000 (0x11170) becomes 0x1170, giving {0x70, 0x11}.
        return toBytes((short) value);
    }

    public static byte[] longToBytes(long value) {
        return toBytes(value);
    }

    public static byte[] doubleToBytes(double value) {
        return toBytes(value);
    }

    public static byte[] toLittleEndian(int value) {
        return toBytes(value);
    }

    /** The low 16 bits of value, little-endian. */
    public static byte[] encodeInt(int value) {
        return toBytes((short) value);
    }

    public static short readShort(byte[] data, int offset) {
        // Masking with 0xFF stops a byte such as 0x80 from sign-extending into the high bits
        // before the shift and OR.
        return (short) ((data[offset] & 0xFF) | (data[offset + 1] & 0xFF) << 8);
    }

    public static int readUShort(byte[] data, int offset) {
        // Reads the signed short and masks it, so the bytes {0xFF, 0xFF} give 65535 rather than
        // -1.
        return readShort(data, offset) & 0xFFFF;
    }

    public static int readUnsignedShort(byte[] data, int offset) {
        return readUShort(data, offset);
    }

    public static int readUInt16(byte[] data, int offset) {
        return readUShort(data, offset);
    }

    public static short readWord(byte[] data, int offset) {
        return readShort(data, offset);
    }

    public static short readInt16(byte[] data, int offset) {
        return readShort(data, offset);
    }

    public static int readInt(byte[] data, int offset) {
        return (data[offset] & 0xFF) | (data[offset + 1] & 0xFF) << 8 | (data[offset + 2] & 0xFF) << 16
                | (data[offset + 3] & 0xFF) << 24;
    }

    public static int readInt32(byte[] data, int offset) {
        return readInt(data, offset);
    }

    public static int toInt(byte[] data, int offset) {
        return readInt(data, offset);
    }

    public static int toInt32(byte[] data, int offset) {
        return readInt(data, offset);
    }

    public static long readUInt32(byte[] data, int offset) {
        return readInt(data, offset) & 0xFFFFFFFFL;
    }

    public static long readLong(byte[] data, int offset) {
        // The low half is masked so its sign bit cannot fill bits 32 to 63. The high half is then
        // shifted into place above it.
        return (readInt(data, offset) & 0xFFFFFFFFL) | (long) readInt(data, offset + 4) << 32;
    }

    public static double readDouble(byte[] data, int offset) {
        return Double.longBitsToDouble(readLong(data, offset));
    }
}
