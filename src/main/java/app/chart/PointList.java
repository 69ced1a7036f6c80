package app.chart;

/** The points of one path segment, in order. */
public interface PointList {
    int getCount();

    ReferencePoint get(int index);
}
