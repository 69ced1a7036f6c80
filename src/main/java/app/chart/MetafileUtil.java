package app.chart;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/** Packs metafile bytes for the picture store (zlib) and unpacks them back into a file: a WMF gets its placeable header, a PICT its 512-byte file header. */
public class MetafileUtil {
    public static byte[] pack(byte[] raw) {
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream(raw.length / 2 + 16);
        byte[] buffer = new byte[8192];
        while (!deflater.finished()) {
            out.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();
        return out.toByteArray();
    }

    /** Unpacks data (left as it is when it is not packed); width and height are pixels at 96 dpi, scaled to dpi in the WMF bounds. */
    public static byte[] unpack(boolean wmf, boolean pict, int width, int height, int dpi, byte[] data, int uncompressedSize) {
        byte[] raw = inflate(data, uncompressedSize);
        if (wmf && !(raw.length >= 4 && (raw[0] & 0xFF) == 0xD7 && (raw[1] & 0xFF) == 0xCD && (raw[2] & 0xFF) == 0xC6 && (raw[3] & 0xFF) == 0x9A)) {
            byte[] out = new byte[22 + raw.length];
            int[] words = {0xCDD7, 0x9AC6, 0, 0, 0, width * dpi / 96, height * dpi / 96, dpi, 0, 0};
            int checksum = 0;
            for (int i = 0; i < words.length; i++) {
                out[i * 2] = (byte) words[i];
                out[i * 2 + 1] = (byte) (words[i] >> 8);
                checksum ^= words[i] & 0xFFFF;
            }
            out[20] = (byte) checksum;
            out[21] = (byte) (checksum >> 8);
            System.arraycopy(raw, 0, out, 22, raw.length);
            return out;
        }
        if (pict) {
            byte[] out = new byte[512 + raw.length];
            System.arraycopy(raw, 0, out, 512, raw.length);
            return out;
        }
        return raw;
    }

    private static byte[] inflate(byte[] data, int size) {
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.max(size, 16));
        byte[] buffer = new byte[8192];
        try {
            while (!inflater.finished()) {
                int n = inflater.inflate(buffer);
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    break;
                }
                out.write(buffer, 0, n);
            }
        } catch (DataFormatException e) {
            return data;
        } finally {
            inflater.end();
        }
        return out.toByteArray();
    }
}
