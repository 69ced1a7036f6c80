/*
 * Keeps an image's pixels as packed ARGB ints in one row-major array. The width, height, pixel
 * array, format and resolution fields belong to BitmapReader. Pixel access maps (x, y) to the
 * index y * width + x.
 */
package app.biff.util.graphics;

import app.chart.Color;

/** A raster image held as ARGB pixels, row by row; a new one is fully transparent. */
public class Bitmap2 extends BitmapReader {

    public Bitmap2(int width, int height) {
        this.width = width;
        this.height = height;
        // A new int array holds all zeros, which as ARGB is fully transparent black.
        this.pixels = new int[width * height];
    }

    public Color getPixel(int x, int y) {
        // With width 10, the pixel (3, 2) is at index 23. Only the array's own bounds are checked.
        return Color.fromArgb(pixels[y * width + x]);
    }

    public void setPixel(int x, int y, Color color) {
        pixels[y * width + x] = color.toArgb();
    }

    public int getFormat() {
        return pixelFormat;
    }

    public void setPixelFormat(int pixelFormat) {
        this.pixelFormat = pixelFormat;
    }

    public void setResolution(float dpiX, float dpiY) {
        setDpi(dpiX, dpiY);
    }

    public float getHorizontalResolution() {
        return dpiX;
    }

    public float getVerticalResolution() {
        return dpiY;
    }

    /** Blends every pixel over white, leaving the image opaque. */
    public void flatten() {
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int a = p >>> 24;
            // Each channel becomes c * a / 255 + (255 - a) using integer division. For 0x80FF0000,
            // a is 128, red gives 128 + 127 = 255, and green and blue give 127, so the result is
            // 0xFFFF7F7F.
            int r = (p >> 16 & 0xFF) * a / 255 + 255 - a;
            int g = (p >> 8 & 0xFF) * a / 255 + 255 - a;
            int b = (p & 0xFF) * a / 255 + 255 - a;
            pixels[i] = 0xFF000000 | r << 16 | g << 8 | b;
        }
    }
}
