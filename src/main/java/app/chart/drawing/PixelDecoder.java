package app.chart.drawing;

import app.biff.util.graphics.Bitmap2;

/** The pixel bytes of a bitmap: four a pixel in B, G, R, A order, rows top down. */
public final class PixelDecoder {
    private PixelDecoder() {
    }

    /** Puts the bytes into pixels[0] and the row stride into strides[0]. */
    public static void decode(Bitmap2 bitmap, byte[][] pixels, int[] strides) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        byte[] out = new byte[width * height * 4];
        int i = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int argb = bitmap.getPixel(x, y).toArgb();
                out[i++] = (byte) argb;
                out[i++] = (byte) (argb >> 8);
                out[i++] = (byte) (argb >> 16);
                out[i++] = (byte) (argb >>> 24);
            }
        }
        pixels[0] = out;
        strides[0] = width * 4;
    }
}
