package app.chart;

/** A point of a chart series: where it is drawn, and its x and y values. */
public class Point {

    public app.biff.util.geom.Point position;
    public float x;
    public float y;

    public Point(app.biff.util.geom.Point position, float x, float y) {
        this.position = position;
        this.x = x;
        this.y = y;
    }
}
