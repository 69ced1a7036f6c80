package app.chart.drawing;

import app.biff.util.geom.Size;
import app.biff.util.graphics.BitmapReader;
import app.biff.util.io.ByteStream;

/** An image kept as its encoded bytes, of a known size; it is passed on in its own encoding. */
public class ByteImage extends PdfImage {
    public Size size;

    public ByteImage(byte[] data, Size size) {
        this.image = data;
        this.size = size;
        this.type = ImageFilter.getType();
    }

    public BitmapReader getImage() {
        return BitmapReader.open(new ByteStream(image));
    }

    public int getWidth() {
        return (int) size.getWidth();
    }

    public int getHeight() {
        return (int) size.getHeight();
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

    public void release() {
        image = null;
    }
}
