package app.biff.util.graphics.drawing2d;

/** An arrow cap of a width and height, filled (closed) or open, with its base drawn in by angle (the middle inset). */
public class AdjustableCap extends LineCap {

    private final float width;
    private final float height;
    private final boolean closed;
    private float angle;

    public AdjustableCap(float width, float height, boolean closed) {
        super(null, null, 0, height);
        this.width = width;
        this.height = height;
        this.closed = closed;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public boolean isClosed() {
        return closed;
    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }
}
