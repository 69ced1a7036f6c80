package app.chart.drawing;

import app.chart.Color;
import app.biff.util.graphics.BitmapReader;

/**
 * An image as a PDF image XObject holds it: colour bytes (image), soft-mask bytes (alpha) and the
 * palette of an indexed image.
 */
public abstract class PdfImage {
    public byte[] image;
    public byte[] alpha;
    public Color[] palette;
    public int type;

    public abstract BitmapReader getImage();

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract int getBitsPerComponent() throws Exception;

    public abstract ColorSpaces getColorSpace();

    public abstract boolean isTransparent();

    public abstract boolean isCacheable();

    public abstract void release();

    public int getType() {
        return type;
    }
}
