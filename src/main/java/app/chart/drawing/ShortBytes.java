package app.chart.drawing;

/** A short as two little-endian bytes. */
public class ShortBytes {
    public static byte[] toBytes(short value) {
        return new byte[] {(byte) value, (byte) (value >> 8)};
    }
}
