package app.chart;

/** A point of a shape path: its column (x) and row (y). */
public interface ReferencePoint {
    int getColumn();

    int getRow();
}
