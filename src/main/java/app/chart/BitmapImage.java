/*
 * Holds one picture-store image as its encoded bytes, a uid hashed from those bytes and a
 * reference count. load sets the bytes, uid, dpi and pixel size in one step, and copyFrom copies
 * all of them. The inherited size methods read and change the reference count, not a byte size.
 * getData returns the uid, while getOutputBytes and toBytes return the image bytes, the latter
 * after the uid.
 */
package app.chart;

import app.chart.drawing.ImageDecoders;
import app.chart.drawing.ImageMetrics;
import app.chart.media.codec.DataHash;

/** An image of the picture store kept as its encoded bytes (PNG, JPEG, GIF, BMP, ...), with the size they declare. */
public class BitmapImage extends FilterSource {
    public byte[] bytes;
    public byte[] uid = new byte[16];
    public int refCount;

    public void copyFrom(BitmapImage other) {
        this.bytes = other.bytes == null ? null : other.bytes.clone();
        this.uid = other.uid.clone();
        this.refCount = other.refCount;
        this.width = other.width;
        this.height = other.height;
        this.dpi = other.dpi;
    }

    @Override
    public void setSize(int refCount) {
        this.refCount = refCount;
    }

    @Override
    public int getSize() {
        return refCount;
    }

    /**
     * Adds count to the reference count and returns the new total, so a count of 2 after extend(1)
     * becomes 3.
     */
    @Override
    public int extend(int count) {
        refCount += count;
        return refCount;
    }

    /** Keeps the bytes and takes the pixel size they declare at the given resolution. */
    @Override
    public void load(byte[] data, int horizontalDpi, int verticalDpi, String fileName) throws Exception {
        this.bytes = data;
        this.uid = DataHash.compute(data);
        this.dpi = horizontalDpi;
        ImageMetrics metrics = ImageDecoders.readMetrics(data);
        // The declared size is scaled by dpi/72 and rounded half up, so a width of 100 at 96 dpi
        // gives 133.33 + 0.5, truncated to 133.
        this.width = (int) (metrics.getWidth() * horizontalDpi / 72.0D + 0.5D);
        this.height = (int) (metrics.getHeight() * verticalDpi / 72.0D + 0.5D);
    }

    @Override
    public byte[] getData() {
        return uid;
    }

    @Override
    public byte[] getOutputBytes() {
        return bytes;
    }

    @Override
    public int getFormatCode() throws Exception {
        // With no bytes this returns 7; otherwise the kind parsed from the bytes is mapped to its
        // code.
        return bytes == null ? 7 : ImageFormats.kindToCode(WmfImage.parse(bytes));
    }

    @Override
    public boolean isValid() {
        return bytes != null;
    }

    @Override
    public byte getFlags() {
        return 0;
    }

    /** The uid followed by the bytes. */
    @Override
    public byte[] toBytes() {
        // The first 16 bytes of uid are copied, so uid must hold at least 16 bytes.
        byte[] out = new byte[16 + (bytes == null ? 0 : bytes.length)];
        System.arraycopy(uid, 0, out, 0, 16);
        if (bytes != null) {
            System.arraycopy(bytes, 0, out, 16, bytes.length);
        }
        return out;
    }
}
