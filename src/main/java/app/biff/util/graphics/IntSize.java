/*
 * Holds a mutable width and height as public int fields, readable directly or through the two
 * getters.
 */
package app.biff.util.graphics;

/** A size in whole units. */
public class IntSize {
    public int width;
    public int height;

    public IntSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
