package app.chart;

import app.biff.util.geom.Point;

/** The drawn position of a point with error bars, and the bar lengths above (plus) and below (minus). */
public class ErrorBarPoint {
    public Point point;
    public float plus;
    public float minus;

    public ErrorBarPoint(Point point, float plus, float minus) {
        this.point = point;
        this.plus = plus;
        this.minus = minus;
    }
}
