package app.chart;

/** A freeform geometry: the points of its path. */
public class PolygonParams extends Anchor {
    public CellRangeList2 rangeList;

    public boolean isPolygon() {
        return true;
    }

    public CellRangeList2 getRangeList() {
        return rangeList;
    }
}
