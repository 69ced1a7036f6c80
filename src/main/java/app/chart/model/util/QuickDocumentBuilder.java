package app.chart.model.util;

import app.biff.util.geom.Bounds;
import app.biff.util.geom.path.Path;

/** Measures paths. */
public final class QuickDocumentBuilder {

    private QuickDocumentBuilder() {
    }

    /** The smallest box holding every point of the path. */
    public static Bounds getPathBounds(Path path) {
        return path.getBoundingBox();
    }
}
