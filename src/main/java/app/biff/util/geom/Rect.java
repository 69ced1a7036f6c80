/*
 * Holds a mutable integer rectangle as its left/top corner plus width and height. Several
 * accessors are aliases of one another. getLeft, getMinX, getOffsetX and getStart all return x.
 * getRight, getMaxX, getMaxRight and getTotalLength all return x + width. getBottom, getMaxY and
 * getMaxBottom all return y + height. Nothing checks for a negative width or height.
 */
package app.biff.util.geom;

/**
 * A rectangle in whole units given by its left/top corner and its size. Along one axis it also serves as a
 * range: start is the left edge and length the width.
 */
public class Rect {

    private int x;
    private int y;
    private int width;
    private int height;

    public Rect() {
    }

    public Rect(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /** Truncates the float coordinates to whole units. */
    public Rect(float x, float y, float width, float height) {
        // The casts truncate toward zero, so (1.9f, -1.9f, 3.7f, 2.2f) becomes x 1, y -1, width 3,
        // height 2.
        this((int) x, (int) y, (int) width, (int) height);
    }

    public static Rect empty() {
        return new Rect();
    }

    public static Rect fromBounds(Bounds b) {
        return new Rect(b.getX(), b.getY(), b.getWidth(), b.getHeight());
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getLeft() {
        return x;
    }

    public void setLeft(int left) {
        this.x = left;
    }

    public int getTop() {
        return y;
    }

    public void setTop(int top) {
        this.y = top;
    }

    public int getRight() {
        // The right edge is exclusive. With x 10 and width 5 it is 15, and the int sum wraps if it
        // overflows.
        return x + width;
    }

    public int getBottom() {
        return y + height;
    }

    public int getMinX() {
        return x;
    }

    public int getMinY() {
        return y;
    }

    public int getMaxX() {
        return x + width;
    }

    public int getMaxY() {
        return y + height;
    }

    public int getMaxRight() {
        return x + width;
    }

    public int getMaxBottom() {
        return y + height;
    }

    public int getOffsetX() {
        return x;
    }

    public int getOffsetY() {
        return y;
    }

    public int getStart() {
        return x;
    }

    public int getLength() {
        return width;
    }

    public int getTotalLength() {
        return x + width;
    }

    /**
     * Converts to a float Size and builds a new object on each call, so changing the result leaves
     * this rectangle as it was.
     */
    public Size getSize() {
        return new Size(width, height);
    }

    public Size getDimensions() {
        return getSize();
    }

    /**
     * Moves only the corner; the width and height, and so the size, stay the same.
     */
    public void offset(int dx, int dy) {
        x += dx;
        y += dy;
    }

    @Override
    public String toString() {
        return "{X=" + x + ",Y=" + y + ",Width=" + width + ",Height=" + height + "}";
    }
}
