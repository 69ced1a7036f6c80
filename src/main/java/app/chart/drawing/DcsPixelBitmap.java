/*
 * Encodes the bitmap to JPEG bytes once, at construction, and answers the image dictionary's
 * questions (size, 8 bits, RGB, opaque) from the kept source bitmap.
 */
package app.chart.drawing;

import app.biff.util.graphics.Bitmap2;
import app.biff.util.graphics.BitmapReader;
import app.biff.util.io.ByteStream;

/** A bitmap as a JPEG (DCT) image; in plain mode it is first flattened onto white. */
public class DcsPixelBitmap extends PdfImage {
    public Bitmap2 source;

    public DcsPixelBitmap(Bitmap2 source, boolean plain) {
        this.source = source;
        // Flattening changes the caller's bitmap itself, before it is encoded.
        if (plain) {
            source.flatten();
        }
        ByteStream out = new ByteStream();
        // Quality 90 on the 0 to 100 scale.
        source.saveJpeg(out, 90);
        this.image = out.toByteArray();
        this.type = ImageFilter.getType();
    }

    public BitmapReader getImage() {
        return source;
    }

    public int getWidth() {
        return source.getWidth();
    }

    public int getHeight() {
        return source.getHeight();
    }

    public int getBitsPerComponent() {
        return 8;
    }

    public ColorSpaces getColorSpace() {
        return ColorSpaces.rgb();
    }

    public boolean isTransparent() {
        return false;
    }

    public boolean isCacheable() {
        return false;
    }

    /**
     * Drops both the bitmap and the bytes; the size getters then fail, so call this last.
     */
    public void release() {
        source = null;
        image = null;
    }
}
