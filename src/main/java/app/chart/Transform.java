package app.chart;

import app.biff.util.geom.Bounds;

/** Bounds transforms applied before a shape is drawn. */
public final class Transform {

    private Transform() {
    }

    /** The same box with a non-negative width and height: a negative side moves the origin to the other edge. */
    public static Bounds normalize(Bounds b) {
        float x = b.getWidth() < 0 ? b.getX() + b.getWidth() : b.getX();
        float y = b.getHeight() < 0 ? b.getY() + b.getHeight() : b.getY();
        return new Bounds(x, y, Math.abs(b.getWidth()), Math.abs(b.getHeight()));
    }

    /** The box a shape is drawn in: the normalized bounds. */
    public static Bounds apply(Bounds b) {
        return normalize(b);
    }
}
