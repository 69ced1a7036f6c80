package app.chart;

import app.biff.util.geom.path.Path;

/** The effects of a sheet shape: its shadow and the 3-D geometry it is drawn with, each absent when null. */
public class ShapeEffects {

    public ShadowStyle shadow;
    public Path geometry;

    public ShadowStyle getShadow() {
        return shadow;
    }

    public Path getGeometry() {
        return geometry;
    }
}
