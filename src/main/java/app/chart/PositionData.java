package app.chart;

/** A position in points. */
public class PositionData {
    public int x;
    public int y;
}
