package app.chart.biff.util;

/** Copies of the byte values held in shape property tables. */
public class RefCodec {
    /** A copy of data, so the copy and the source can change apart; null stays null. */
    public static byte[] decode(byte[] data) {
        return data == null ? null : data.clone();
    }
}
