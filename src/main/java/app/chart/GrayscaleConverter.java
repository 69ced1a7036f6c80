/*
 * Builds a new bitmap with the source's size and resolution and fills it pixel by pixel; the
 * source bitmap is only read.
 */
package app.chart;

import app.biff.util.graphics.Bitmap2;

/** Turns a colour bitmap into shades of grey (luma 0.299 R + 0.587 G + 0.114 B), keeping alpha. */
public class GrayscaleConverter {
    public static Bitmap2 convert(Bitmap2 source) {
        Bitmap2 gray = new Bitmap2(source.getWidth(), source.getHeight());
        gray.setResolution(source.getHorizontalResolution(), source.getVerticalResolution());
        for (int x = 0; x < source.getWidth(); x++) {
            for (int y = 0; y < source.getHeight(); y++) {
                Color c = source.getPixel(x, y);
                // The weights sum to 1, so channels in 0..255 give v in 0..255; e.g. R=200, G=100,
                // B=50 gives 59.8 + 58.7 + 5.7 = 124.2, rounded to 124.
                int v = (int) Math.round(0.299 * c.getR() + 0.587 * c.getG() + 0.114 * c.getB());
                gray.setPixel(x, y, Color.fromArgb(c.getA(), v, v, v));
            }
        }
        return gray;
    }
}
