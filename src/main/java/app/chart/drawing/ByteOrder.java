package app.chart.drawing;

/** Byte swaps between big-endian writes and little-endian data. */
public class ByteOrder {
    public static int toLittleEndian(int value) {
        return Integer.reverseBytes(value);
    }

    /** The low 32 bits, swapped. */
    public static int toLittleEndian(long value) {
        return Integer.reverseBytes((int) value);
    }

    /** The low 16 bits, swapped. */
    public static int toLittleEndianShort(int value) {
        return ((value & 0xFF) << 8) | ((value >> 8) & 0xFF);
    }
}
