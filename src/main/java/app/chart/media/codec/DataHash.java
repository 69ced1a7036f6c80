package app.chart.media.codec;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** The 16-byte uid of stored picture bytes: their MD5 digest. */
public class DataHash {
    public static byte[] compute(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data == null ? new byte[0] : data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
