package app.chart.drawing;

import app.biff.util.geom.Point;

/** A straight line piece from start to end, drawn with its stroke. */
public class Edge extends Shape {
    public Point start;
    public Point end;
    public StrokeStyle stroke;

    public Edge(Point start, Point end) {
        this.start = start;
        this.end = end;
    }
}
