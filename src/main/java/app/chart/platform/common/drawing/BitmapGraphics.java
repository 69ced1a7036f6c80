package app.chart.platform.common.drawing;

import app.biff.util.geom.Bounds;
import app.biff.util.geom.FillShape;
import app.biff.util.graphics.Bitmap2;
import app.biff.util.graphics.SolidPaint;
import app.chart.Color;

/** Draws on the pixels of a bitmap. */
public class BitmapGraphics {

    private final Bitmap2 image;

    public BitmapGraphics(Bitmap2 image) {
        this.image = image;
    }

    public static BitmapGraphics fromImage(Bitmap2 image) {
        return new BitmapGraphics(image);
    }

    /** Sets the pixels inside bounds (clipped to the bitmap) to the paint's colour; paints with no single colour leave them. */
    public void fillRectangle(FillShape paint, Bounds bounds) {
        if (!(paint instanceof SolidPaint)) {
            return;
        }
        Color color = ((SolidPaint) paint).getColor();
        int x0 = Math.max(0, (int) Math.floor(bounds.getLeft() * scaleX));
        int y0 = Math.max(0, (int) Math.floor(bounds.getTop() * scaleY));
        int x1 = Math.min(image.getWidth(), (int) Math.ceil(bounds.getRight() * scaleX));
        int y1 = Math.min(image.getHeight(), (int) Math.ceil(bounds.getBottom() * scaleY));
        for (int x = x0; x < x1; x++) {
            for (int y = y0; y < y1; y++) {
                image.setPixel(x, y, color);
            }
        }
    }

    /** The scale drawing coordinates are multiplied by (scaleTransform), and the smoothing mode asked for. */
    private float scaleX = 1f;
    private float scaleY = 1f;
    private int smoothingMode;

    public void setSmoothingMode(int smoothingMode) {
        this.smoothingMode = smoothingMode;
    }

    public void scaleTransform(float sx, float sy) {
        scaleX *= sx;
        scaleY *= sy;
    }

    /** Sets every pixel to the colour. */
    public void clear(Color color) {
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setPixel(x, y, color);
            }
        }
    }

    public void dispose() {
    }
}
