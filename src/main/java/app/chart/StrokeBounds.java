package app.chart;

import app.biff.util.geom.Bounds;

/** The box inside a one-pixel stroke. */
public final class StrokeBounds {

    private StrokeBounds() {
    }

    /** The rectangle moved in by one pixel on every side. */
    public static Bounds inset(Bounds r) {
        return new Bounds(r.getX() + 1, r.getY() + 1, r.getWidth() - 2, r.getHeight() - 2);
    }
}
