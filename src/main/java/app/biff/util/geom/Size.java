/*
 * Holds a mutable width and height in floats. All three factories return a new 0 x 0 size, and set
 * updates both dimensions in one call.
 */
package app.biff.util.geom;

/** A width and height in float units; the empty size is 0 x 0. */
public class Size {

    private float width;
    private float height;

    public Size() {
    }

    public Size(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public static Size empty() {
        return new Size();
    }

    public static Size create() {
        return new Size();
    }

    public static Size zero() {
        return new Size();
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void set(float width, float height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Empty only when both dimensions are zero. A 0 x 5 size is therefore not empty.
     */
    public boolean isEmpty() {
        return width == 0 && height == 0;
    }

    @Override
    public String toString() {
        return "{Width=" + width + ", Height=" + height + "}";
    }
}
