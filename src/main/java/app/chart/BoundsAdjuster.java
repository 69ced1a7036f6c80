package app.chart;

import app.biff.util.geom.Bounds;

/** Adjusts bounds before they are painted. */
public final class BoundsAdjuster {

    private BoundsAdjuster() {
    }

    /** A normalized copy, so the original box is left as it was. */
    public static Bounds adjust(Bounds b) {
        return AdjustedBounds.from(b);
    }
}
