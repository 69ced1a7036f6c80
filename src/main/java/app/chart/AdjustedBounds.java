package app.chart;

import app.biff.util.geom.Bounds;

/** Bounds made ready for painting: a normalized copy of the given box. */
public class AdjustedBounds extends Bounds {

    public AdjustedBounds(float x, float y, float width, float height) {
        super(x, y, width, height);
    }

    public static AdjustedBounds from(Bounds b) {
        Bounds n = Transform.normalize(b);
        return new AdjustedBounds(n.getX(), n.getY(), n.getWidth(), n.getHeight());
    }
}
