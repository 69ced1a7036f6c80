package app.chart;

import app.biff.util.geom.Rect;

/** The box inside a one-pixel stroke. */
public final class StrokeBounds {

    private StrokeBounds() {
    }

    /** The rectangle moved in by one pixel on every side. */
    public static Rect inset(Rect r) {
        return new Rect(r.getX() + 1, r.getY() + 1, r.getWidth() - 2, r.getHeight() - 2);
    }
}
