package app.chart.drawing;

import app.biff.util.geom.Bounds;
import app.biff.util.graphics.BitmapReader;

/** An image fill: the image, the bounds it fills, and how (mode 0 tiles the image, any other stretches it). */
public class ImageSpec {
    public BitmapReader image;
    public Bounds bounds;
    public int mode;

    public ImageSpec(BitmapReader image, Bounds bounds, int mode) {
        this.image = image;
        this.bounds = bounds;
        this.mode = mode;
    }

    public BitmapReader getImage() {
        return image;
    }

    public Bounds getBounds() {
        return bounds;
    }

    public int getMode() {
        return mode;
    }
}
