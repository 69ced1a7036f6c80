package app.chart.drawing;

import app.biff.util.graphics.Bitmap2;
import app.biff.util.graphics.BitmapReader;
import app.biff.util.io.ByteStream;

/**
 * Recognises image formats by their signatures and reads their size and resolution from the
 * headers (PNG, GIF, JPEG, BMP, EMF, WMF, PICT); creates and compresses bitmaps.
 */
public class ImageDecoders {

    /** The resolution assumed when an image states none. */
    public static float defaultResolution = 96f;

    private ImageDecoders() {
    }

    // ---- byte helpers

    private static int u8(byte[] b, int i) {
        return b[i] & 0xFF;
    }

    private static int le16(byte[] b, int i) {
        return u8(b, i) | u8(b, i + 1) << 8;
    }

    private static int le32(byte[] b, int i) {
        return le16(b, i) | le16(b, i + 2) << 16;
    }

    private static int be16(byte[] b, int i) {
        return u8(b, i) << 8 | u8(b, i + 1);
    }

    private static int be32(byte[] b, int i) {
        return be16(b, i) << 16 | be16(b, i + 2);
    }

    private static boolean starts(byte[] b, int offset, int... sig) {
        if (b == null || b.length < offset + sig.length) {
            return false;
        }
        for (int i = 0; i < sig.length; i++) {
            if (u8(b, offset + i) != sig[i]) {
                return false;
            }
        }
        return true;
    }

    // ---- signatures

    public static boolean isPng(byte[] b) {
        return starts(b, 0, 0x89, 'P', 'N', 'G', 0x0D, 0x0A, 0x1A, 0x0A);
    }

    public static boolean isGif(byte[] b) {
        return starts(b, 0, 'G', 'I', 'F', '8') && b.length >= 10;
    }

    public static boolean isJpeg(byte[] b) {
        return starts(b, 0, 0xFF, 0xD8, 0xFF);
    }

    public static boolean isBmp(byte[] b) {
        return starts(b, 0, 'B', 'M') && b.length >= 26;
    }

    public static boolean isTiff(byte[] b) {
        return starts(b, 0, 'I', 'I', 42, 0) || starts(b, 0, 'M', 'M', 0, 42);
    }

    /** A binary glTF model. */
    public static boolean isGlb(byte[] b) {
        return starts(b, 0, 'g', 'l', 'T', 'F');
    }

    /** An EMF: a header record (type 1) carrying the " EMF" signature at 40. */
    public static boolean isEmf(byte[] b) {
        return b != null && b.length >= 88 && le32(b, 0) == 1 && le32(b, 40) == 0x464D4520;
    }

    /** A WMF with the placeable (Aldus) header. */
    public static boolean isPlaceableWmf(byte[] b) {
        return b != null && b.length >= 22 && le32(b, 0) == 0x9AC6CDD7;
    }

    /** A WMF, placeable or plain (header of 9 words, version 1 or 3). */
    public static boolean isWmf(byte[] b) {
        if (isPlaceableWmf(b)) {
            return true;
        }
        return b != null && b.length >= 18 && (le16(b, 0) == 1 || le16(b, 0) == 2) && le16(b, 2) == 9
                && (le16(b, 4) == 0x0100 || le16(b, 4) == 0x0300);
    }

    /** A Macintosh PICT: 512 bytes of header, then the size, the frame and a version opcode. */
    public static boolean isPict(byte[] b) {
        if (b == null || b.length < 528) {
            return false;
        }
        return be16(b, 522) == 0x0011 && be16(b, 524) == 0x02FF || be16(b, 522) == 0x1101;
    }

    // ---- metrics

    public static ImageMetrics readPng(byte[] b) {
        int w = be32(b, 16);
        int h = be32(b, 20);
        float dpiX = defaultResolution;
        float dpiY = defaultResolution;
        int p = 8;
        while (p + 8 <= b.length) {
            int len = be32(b, p);
            int type = be32(b, p + 4);
            if (type == 0x70485973 && p + 17 <= b.length && u8(b, p + 16) == 1) {
                // pHYs in pixels per metre
                dpiX = Math.round(be32(b, p + 8) * 0.0254f);
                dpiY = Math.round(be32(b, p + 12) * 0.0254f);
                break;
            }
            if (type == 0x49444154 || len < 0) {
                break;
            }
            p += 12 + len;
        }
        return ImageMetrics.create(w, h, dpiX, dpiY);
    }

    public static ImageMetrics readGif(byte[] b) {
        return ImageMetrics.create(le16(b, 6), le16(b, 8), defaultResolution, defaultResolution);
    }

    public static ImageMetrics readJpeg(byte[] b) {
        float dpiX = defaultResolution;
        float dpiY = defaultResolution;
        int p = 2;
        while (p + 4 <= b.length) {
            if (u8(b, p) != 0xFF) {
                p++;
                continue;
            }
            int marker = u8(b, p + 1);
            if (marker == 0xFF) {
                p++;
                continue;
            }
            if (marker == 0xD8 || marker >= 0xD0 && marker <= 0xD7 || marker == 0x01) {
                p += 2;
                continue;
            }
            int len = be16(b, p + 2);
            if (marker == 0xE0 && p + 16 <= b.length && starts(b, p + 4, 'J', 'F', 'I', 'F', 0)) {
                int units = u8(b, p + 11);
                int xd = be16(b, p + 12);
                int yd = be16(b, p + 14);
                if (units == 1 && xd > 0 && yd > 0) {
                    dpiX = xd;
                    dpiY = yd;
                } else if (units == 2 && xd > 0 && yd > 0) {
                    dpiX = Math.round(xd * 2.54f);
                    dpiY = Math.round(yd * 2.54f);
                }
            }
            boolean sof = marker >= 0xC0 && marker <= 0xCF && marker != 0xC4 && marker != 0xC8 && marker != 0xCC;
            if (sof && p + 9 <= b.length) {
                int h = be16(b, p + 5);
                int w = be16(b, p + 7);
                return ImageMetrics.create(w, h, dpiX, dpiY);
            }
            p += 2 + len;
        }
        return ImageMetrics.create(0, 0, dpiX, dpiY);
    }

    public static ImageMetrics readBmp(byte[] b) {
        int header = le32(b, 14);
        int w;
        int h;
        float dpiX = defaultResolution;
        float dpiY = defaultResolution;
        if (header == 12) {
            w = le16(b, 18);
            h = le16(b, 20);
        } else {
            w = le32(b, 18);
            h = Math.abs(le32(b, 22));
            if (header >= 40 && b.length >= 46) {
                int ppmX = le32(b, 38);
                int ppmY = le32(b, 42);
                if (ppmX > 0 && ppmY > 0) {
                    dpiX = Math.round(ppmX * 0.0254f);
                    dpiY = Math.round(ppmY * 0.0254f);
                }
            }
        }
        return ImageMetrics.create(w, h, dpiX, dpiY);
    }

    /** EMF: the frame (in 0.01 mm) gives the size; device pixels over millimetres give the resolution. */
    public static ImageMetrics readEmf(byte[] b) {
        double wMm = (le32(b, 32) - le32(b, 24)) / 100.0;
        double hMm = (le32(b, 36) - le32(b, 28)) / 100.0;
        int devW = le32(b, 72);
        int mmW = le32(b, 80);
        float dpi = mmW > 0 && devW > 0 ? Math.round(devW * 25.4f / mmW) : defaultResolution;
        return ImageMetrics.ofPoints(wMm / 25.4 * 72, hMm / 25.4 * 72, dpi);
    }

    /**
     * WMF: a placeable header gives the box in units per inch; a plain one is sized by its first
     * window extent, taken as pixels at the default resolution.
     */
    public static ImageMetrics readWmf(byte[] b) {
        if (isPlaceableWmf(b)) {
            int w = Math.abs((short) le16(b, 10) - (short) le16(b, 6));
            int h = Math.abs((short) le16(b, 12) - (short) le16(b, 8));
            int inch = le16(b, 14);
            if (inch == 0) {
                inch = 1440;
            }
            return ImageMetrics.ofPoints(w * 72.0 / inch, h * 72.0 / inch, defaultResolution);
        }
        int p = 18;
        while (p + 6 <= b.length) {
            int size = le32(b, p);
            int function = le16(b, p + 4);
            if (function == 0x020C && p + 10 <= b.length) {
                int h = Math.abs((short) le16(b, p + 6));
                int w = Math.abs((short) le16(b, p + 8));
                return ImageMetrics.create(w, h, defaultResolution, defaultResolution);
            }
            if (size < 3 || function == 0) {
                break;
            }
            p += size * 2;
        }
        return ImageMetrics.create(96, 96, defaultResolution, defaultResolution);
    }

    /** PICT: the frame after the 512-byte header, in points. */
    public static ImageMetrics readPict(byte[] b) {
        int top = (short) be16(b, 514);
        int left = (short) be16(b, 516);
        int bottom = (short) be16(b, 518);
        int right = (short) be16(b, 520);
        return ImageMetrics.ofPoints(right - left, bottom - top, 72f);
    }

    /** The metrics of any of the known formats; 96 x 96 pixels at the default resolution otherwise. */
    public static ImageMetrics readMetrics(byte[] b) {
        if (isPng(b)) {
            return readPng(b);
        }
        if (isJpeg(b)) {
            return readJpeg(b);
        }
        if (isGif(b)) {
            return readGif(b);
        }
        if (isBmp(b)) {
            return readBmp(b);
        }
        if (isEmf(b)) {
            return readEmf(b);
        }
        if (isWmf(b)) {
            return readWmf(b);
        }
        if (isPict(b)) {
            return readPict(b);
        }
        return ImageMetrics.create(96, 96, defaultResolution, defaultResolution);
    }

    // ---- bitmaps

    public static Bitmap2 create(int width, int height) {
        return new Bitmap2(width, height);
    }

    public static Bitmap2 createBitmap(int width, int height, int pixelFormat) {
        Bitmap2 bitmap = new Bitmap2(width, height);
        bitmap.setPixelFormat(pixelFormat);
        return bitmap;
    }

    /** Writes the image as PNG. */
    public static void writeLossless(BitmapReader image, ByteStream out) {
        image.save(out, null);
    }

    /** Writes the image as an uncompressed BMP. */
    public static void writeUncompressed(BitmapReader image, ByteStream out) {
        image.saveBmp(out);
    }

    /** Writes the image as JPEG at the given quality (0 to 100). */
    public static void writeCompressed(BitmapReader image, ByteStream out, long quality) {
        image.saveJpeg(out, (int) quality);
    }

    /**
     * A device-independent bitmap stored in a record (its info header at bmiOffset, its bits at
     * bitsOffset) made a BMP file: the 14-byte file header, the info header, then the bits, which
     * end the file. The reader's position is kept.
     */
    public static byte[] readBitmap(ContentReader reader, long bmiOffset, long bmiSize, long bitsOffset, long bitsSize) throws Exception {
        app.biff.util.io.SeekableInput stream = reader.getStream();
        long position = stream.getPosition();
        byte[] out = new byte[(int) (14 + bmiSize + bitsSize)];
        out[0] = 'B';
        out[1] = 'M';
        putLe32(out, 2, out.length);
        putLe32(out, 10, (int) (14 + bmiSize));
        stream.setPosition(bmiOffset);
        System.arraycopy(reader.readBytes((int) bmiSize), 0, out, 14, (int) bmiSize);
        stream.setPosition(bitsOffset);
        System.arraycopy(reader.readBytes((int) bitsSize), 0, out, (int) (14 + bmiSize), (int) bitsSize);
        stream.setPosition(position);
        return out;
    }

    private static void putLe32(byte[] b, int i, int value) {
        b[i] = (byte) value;
        b[i + 1] = (byte) (value >> 8);
        b[i + 2] = (byte) (value >> 16);
        b[i + 3] = (byte) (value >> 24);
    }
}
