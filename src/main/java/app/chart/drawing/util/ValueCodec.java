package app.chart.drawing.util;

/** Conversions of shape property values (numbers) to ints and longs, and little-endian int writing. */
public class ValueCodec {
    public static int toInt(Object value) {
        return value == null ? 0 : ((Number) value).intValue();
    }

    public static long toLong(Object value) {
        return value == null ? 0L : ((Number) value).longValue();
    }

    public static void writeInt(byte[] buffer, int offset, int value) {
        for (int i = 0; i < 4; i++) {
            buffer[offset + i] = (byte) (value >> (8 * i));
        }
    }
}
