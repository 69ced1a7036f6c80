package app.chart.drawing;

import app.biff.util.geom.Point;
import java.util.ArrayList;

/** A polyline piece of a contour: a start point and the points it runs through, open or closed. */
public class Segment extends Shape {

    private Point start;
    private final ArrayList<Point> points = new ArrayList<Point>();
    private boolean closed;

    public Segment() {
    }

    public Segment(Point start) {
        this.start = start;
    }

    /** A polyline through the points: the first is the start. */
    public static Segment create(Point[] points, boolean closed) {
        Segment s = new Segment(points.length > 0 ? points[0] : null);
        for (int i = 1; i < points.length; i++) {
            s.points.add(points[i]);
        }
        s.closed = closed;
        return s;
    }

    public Point getStart() {
        return start;
    }

    public void setStart(Point start) {
        this.start = start;
    }

    public void add(Point p) {
        points.add(p);
    }

    /** The start followed by the points. */
    public Point[] getPoints() {
        Point[] r = new Point[points.size() + (start == null ? 0 : 1)];
        int i = 0;
        if (start != null) {
            r[i++] = start;
        }
        for (Point p : points) {
            r[i++] = p;
        }
        return r;
    }

    /** Its vertex runs (Vector2) and curves (CurveElement), in path order. */
    private final ArrayList<Object> elements = new ArrayList<Object>();

    public ArrayList<Object> getElements() {
        return elements;
    }

    public void add(app.chart.drawing.shapes.CurveElement curve) {
        elements.add(curve);
    }

    public void setVertices(Vector2 vertices) {
        elements.add(vertices);
    }

    public void append(Vector2 vertices) {
        elements.add(vertices);
    }

    public boolean isClosed() {
        return closed;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }
}
