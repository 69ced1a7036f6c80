/*
 * Folds a byte range into a running checksum's two sums.
 */
package app.chart;

/** Adler-32 checksum carried over successive ranges of bytes. */
public class RunningChecksum {
    public long update(long checksum, byte[] buffer, int offset, int length) {
        // Low half holds sum a, high half sum b; both stay below 65521.
        long a = checksum & 0xFFFF;
        long b = (checksum >>> 16) & 0xFFFF;
        for (int i = 0; i < length; i++) {
            a = (a + (buffer[offset + i] & 0xFF)) % 65521;
            b = (b + a) % 65521;
        }
        return (b << 16) | a;
    }
}
