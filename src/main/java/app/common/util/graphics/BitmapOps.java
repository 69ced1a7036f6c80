package app.common.util.graphics;

import app.biff.util.graphics.Bitmap2;

/** Drawing operations on a target bitmap. */
public class BitmapOps {
    public Bitmap2 target;

    public BitmapOps(Bitmap2 target) {
        this.target = target;
    }

    public static BitmapOps of(Bitmap2 target) {
        return new BitmapOps(target);
    }

    /** Copies source's pixels with its top left corner at (x, y), clipped to the target. */
    public void copyInto(Bitmap2 source, int x, int y) {
        int width = Math.min(source.getWidth(), target.getWidth() - x);
        int height = Math.min(source.getHeight(), target.getHeight() - y);
        for (int row = Math.max(0, -y); row < height; row++) {
            for (int col = Math.max(0, -x); col < width; col++) {
                target.setPixel(x + col, y + row, source.getPixel(col, row));
            }
        }
    }
}
