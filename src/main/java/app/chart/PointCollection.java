package app.chart;

/** The points of a series. */
public interface PointCollection {
    DataPoint3 appendValue(double value);

    DataPoint3 getPoint(int index);
}
