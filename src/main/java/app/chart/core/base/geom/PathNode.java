package app.chart.core.base.geom;

import app.chart.graphics.geom.SegmentIterator;
import app.chart.graphics.geom.Transform;

/** A node whose outline can be walked segment by segment. */
public interface PathNode {
    SegmentIterator build(Transform transform);
}
