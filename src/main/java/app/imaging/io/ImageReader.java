package app.imaging.io;

import app.biff.util.io.SeekableInput;
import java.io.ByteArrayOutputStream;

/** Reads image streams whole. */
public class ImageReader {
    /** The bytes from the stream's position to its end; with close set, the stream is closed afterwards. */
    public static byte[] readBytes(SeekableInput in, boolean close) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer, 0, buffer.length)) > 0) {
            out.write(buffer, 0, n);
        }
        if (close) {
            in.close();
        }
        return out.toByteArray();
    }
}
