package app.biff.util.geom;

/**
 * A rectangle in float units given by its left/top corner and its size. Left and x, top and y
 * name the same edge; right and bottom are derived from the size.
 */
public class Bounds {

    private float x;
    private float y;
    private float width;
    private float height;
    private int count;

    public Bounds() {
    }

    public Bounds(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public Bounds(Point location, Size size) {
        this(location.getX(), location.getY(), size.getWidth(), size.getHeight());
    }

    public static Bounds empty() {
        return new Bounds();
    }

    public static Bounds create() {
        return new Bounds();
    }

    public static Bounds init() {
        return new Bounds();
    }

    public static Bounds reset() {
        return new Bounds();
    }

    public static Bounds of(int x, int y, int width, int height) {
        return new Bounds(x, y, width, height);
    }

    /** The box from its left, top, right and bottom edges. */
    public static Bounds fromCoordinates(float left, float top, float right, float bottom) {
        return new Bounds(left, top, right - left, bottom - top);
    }

    /** The smallest box holding both boxes. */
    public static Bounds union(Bounds a, Bounds b) {
        float left = Math.min(a.getLeft(), b.getLeft());
        float top = Math.min(a.getTop(), b.getTop());
        float right = Math.max(a.getRight(), b.getRight());
        float bottom = Math.max(a.getBottom(), b.getBottom());
        return new Bounds(left, top, right - left, bottom - top);
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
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

    public float getLeft() {
        return x;
    }

    public void setLeft(float left) {
        this.x = left;
    }

    public float getTop() {
        return y;
    }

    public void setTop(float top) {
        this.y = top;
    }

    public float getRight() {
        return x + width;
    }

    public float getBottom() {
        return y + height;
    }

    public float getMinX() {
        return x;
    }

    public float getMaxX() {
        return x + width;
    }

    public float getMinY() {
        return y;
    }

    public float getMaxY() {
        return y + height;
    }

    public Point getLocation() {
        return new Point(x, y);
    }

    public Point getPosition() {
        return getLocation();
    }

    public Size getSize() {
        return new Size(width, height);
    }

    public void setPosition(Point location) {
        x = location.getX();
        y = location.getY();
    }

    public void setSize(Size size) {
        width = size.getWidth();
        height = size.getHeight();
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /** True when the box has no area. */
    public boolean isEmpty() {
        return width <= 0 || height <= 0;
    }

    /** Grows the box by dx on the left and right and by dy on the top and bottom. */
    public void inflate(float dx, float dy) {
        x -= dx;
        y -= dy;
        width += 2 * dx;
        height += 2 * dy;
    }

    public void setBounds(Bounds b) {
        x = b.x;
        y = b.y;
        width = b.width;
        height = b.height;
    }

    public void adjust(float dx, float dy) {
        inflate(dx, dy);
    }

    public void grow(float dx, float dy) {
        inflate(dx, dy);
    }

    /** Shrinks the box by dx on the left and right and by dy on the top and bottom. */
    public void inset(float dx, float dy) {
        inflate(-dx, -dy);
    }

    public void offset(float dx, float dy) {
        translate(dx, dy);
    }

    public void translate(float dx, float dy) {
        x += dx;
        y += dy;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Bounds)) {
            return false;
        }
        Bounds b = (Bounds) o;
        return x == b.x && y == b.y && width == b.width && height == b.height;
    }

    @Override
    public int hashCode() {
        return ((Float.floatToIntBits(x) * 31 + Float.floatToIntBits(y)) * 31
                + Float.floatToIntBits(width)) * 31 + Float.floatToIntBits(height);
    }

    @Override
    public String toString() {
        return "{X=" + x + ",Y=" + y + ",Width=" + width + ",Height=" + height + "}";
    }
}
