package app.biff.util.graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import app.biff.util.geom.Size;
import app.biff.util.io.SeekableInput;
import app.chart.ImageKind;
import app.chart.drawing.ImageDecoders;
import java.io.ByteArrayOutputStream;

/**
 * A raster image: its size, pixel format, resolution and ARGB pixels, read from encoded bytes
 * (PNG, JPEG, GIF, BMP, WebP through the platform decoder) and written back as PNG or JPEG.
 * Pixel formats use the GDI+ codes: bits per pixel in bits 8-15, 0x10000 for indexed formats.
 */
public class BitmapReader {

    public static final int FORMAT_32BPP_ARGB = 2498570;

    protected int width;
    protected int height;
    protected int pixelFormat = FORMAT_32BPP_ARGB;
    protected float dpiX = 96f;
    protected float dpiY = 96f;
    protected int[] pixels;
    /** The encoded bytes the image was read from, or null for a new image. */
    public byte[] data;

    protected BitmapReader() {
    }

    /** Decodes the whole stream, from its start when it can seek. */
    public static BitmapReader load(SeekableInput in) {
        if (in.canSeek()) {
            in.setPosition(0);
        }
        int length = (int) (in.getLength() - in.getPosition());
        byte[] bytes = new byte[length];
        int read = 0;
        while (read < length) {
            int n = in.read(bytes, read, length - read);
            if (n <= 0) {
                break;
            }
            read += n;
        }
        Bitmap decoded = BitmapFactory.decodeByteArray(bytes, 0, read);
        if (decoded == null) {
            throw new IllegalArgumentException("Unsupported image data");
        }
        Bitmap2 image = new Bitmap2(decoded.getWidth(), decoded.getHeight());
        decoded.getPixels(image.pixels, 0, image.width, 0, 0, image.width, image.height);
        decoded.recycle();
        float dpi = ImageDecoders.readMetrics(bytes).getResolution();
        image.setResolution(dpi, dpi);
        image.data = bytes;
        return image;
    }

    public static BitmapReader read(SeekableInput in) {
        return load(in);
    }

    public static BitmapReader open(SeekableInput in) {
        return load(in);
    }

    public static boolean isIndexed(int pixelFormat) {
        return (pixelFormat & 0x10000) != 0;
    }

    public static int bitsPerPixel(int pixelFormat) {
        return pixelFormat >> 8 & 0xFF;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** The image size in pixels. */
    public Size getStyle() {
        return new Size(width, height);
    }

    /** The format of the bytes the image was read from; PNG for a new image or an unknown format. */
    public ImageKind getKind() {
        if (data != null) {
            if (ImageDecoders.isJpeg(data)) {
                return ImageKind.getJpeg();
            }
            if (ImageDecoders.isGif(data)) {
                return ImageKind.getGif();
            }
            if (ImageDecoders.isBmp(data)) {
                return ImageKind.getBmp();
            }
            if (ImageDecoders.isTiff(data)) {
                return ImageKind.getTiff();
            }
        }
        return ImageKind.getPng();
    }

    public int getPixelFormat() {
        return pixelFormat;
    }

    public float getDpiX() {
        return dpiX;
    }

    public float getDpiY() {
        return dpiY;
    }

    public void setDpi(float dpiX, float dpiY) {
        this.dpiX = dpiX;
        this.dpiY = dpiY;
    }

    /** Encodes the pixels as JPEG when the kind is JPEG, as PNG otherwise. */
    public void save(SeekableInput out, ImageKind kind) {
        String name = String.valueOf(kind).toLowerCase(java.util.Locale.ROOT);
        if (name.equals("jpeg") || name.equals("jpg")) {
            saveJpeg(out, 100);
        } else {
            write(out, Bitmap.CompressFormat.PNG, 100);
        }
    }

    public void write(SeekableInput out, ImageKind kind) {
        save(out, kind);
    }

    public void saveJpeg(SeekableInput out, int quality) {
        write(out, Bitmap.CompressFormat.JPEG, quality);
    }

    /** Writes the pixels as an uncompressed 32-bit BMP, rows bottom-up. */
    public void saveBmp(SeekableInput out) {
        int imageSize = width * height * 4;
        byte[] b = new byte[54 + imageSize];
        b[0] = 'B';
        b[1] = 'M';
        putLe32(b, 2, b.length);
        putLe32(b, 10, 54);
        putLe32(b, 14, 40);
        putLe32(b, 18, width);
        putLe32(b, 22, height);
        b[26] = 1;
        b[28] = 32;
        putLe32(b, 34, imageSize);
        putLe32(b, 38, Math.round(dpiX / 0.0254f));
        putLe32(b, 42, Math.round(dpiY / 0.0254f));
        int p = 54;
        for (int y = height - 1; y >= 0; y--) {
            for (int x = 0; x < width; x++) {
                int argb = pixels[y * width + x];
                b[p++] = (byte) argb;
                b[p++] = (byte) (argb >> 8);
                b[p++] = (byte) (argb >> 16);
                b[p++] = (byte) (argb >>> 24);
            }
        }
        out.write(b, 0, b.length);
    }

    private static void putLe32(byte[] b, int i, int v) {
        b[i] = (byte) v;
        b[i + 1] = (byte) (v >> 8);
        b[i + 2] = (byte) (v >> 16);
        b[i + 3] = (byte) (v >> 24);
    }

    private void write(SeekableInput out, Bitmap.CompressFormat format, int quality) {
        Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        bitmap.compress(format, quality, buffer);
        bitmap.recycle();
        byte[] bytes = buffer.toByteArray();
        out.write(bytes, 0, bytes.length);
    }

    /** Drops the pixels; the image holds no other resources. */
    public void dispose() {
        pixels = null;
    }

    public void close() {
        dispose();
    }
}
