/*
 * Turns a bitmap into grayscale by drawing it onto a new bitmap of the same size and config
 * through a colour matrix with zero saturation. One shared instance is handed out by getInstance.
 */
package app.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public class GrayscaleFilter {
   public String scaleType;

    public GrayscaleFilter() {
    }

    /**
     * The holder class is initialized on the first getInstance call, and that is when the single
     * instance gets built.
     */
    public static class InstanceHolder {
        public static final GrayscaleFilter INSTANCE = new GrayscaleFilter();
    }

    public static GrayscaleFilter getInstance() {
        return InstanceHolder.INSTANCE;
    }



    public Bitmap toGrayscale(Bitmap bmpOriginal)
    {
        int width, height;
        height = bmpOriginal.getHeight();
        width = bmpOriginal.getWidth();

        Bitmap bmpGrayscale = Bitmap.createBitmap(width, height, bmpOriginal.getConfig());
        Canvas c = new Canvas(bmpGrayscale);
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        // Saturation 0 removes all colour, and the source bitmap is left unchanged.
        cm.setSaturation(0);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(f);
        c.drawBitmap(bmpOriginal, 0, 0, paint);
        return bmpGrayscale;
    }

}
