package app.chart.drawing;

import app.biff.util.geom.Bounds;
import app.biff.util.geom.FillShape;
import app.biff.util.geom.Point;
import java.util.ArrayList;

/** A drawn outline made of pieces (segments, arcs), with the paint that fills it and the pen that strokes it. */
public class Contour extends ContentElement {

    private final ArrayList<Shape> shapes = new ArrayList<Shape>();
    private FillShape fill;
    private StrokeStyle stroke;

    public Contour() {
    }

    /** A closed rectangle. */
    public Contour(Bounds bounds) {
        add(Segment.create(new Point[] {
                new Point(bounds.getLeft(), bounds.getTop()),
                new Point(bounds.getRight(), bounds.getTop()),
                new Point(bounds.getRight(), bounds.getBottom()),
                new Point(bounds.getLeft(), bounds.getBottom())}, true));
    }

    /** A contour with the paint and pen of another and no pieces. */
    public Contour(Contour style) {
        this.fill = style.fill;
        this.stroke = style.stroke;
    }

    public static Contour fromBounds(Bounds bounds) {
        return new Contour(bounds);
    }

    public static Contour fromPoints(Point[] points, boolean closed) {
        Contour c = new Contour();
        c.add(Segment.create(points, closed));
        return c;
    }

    public void add(Shape shape) {
        shapes.add(shape);
    }

    public void addShape(Shape shape) {
        shapes.add(shape);
    }

    public ArrayList<Shape> getShapes() {
        return shapes;
    }

    public FillShape getFill() {
        return fill;
    }

    public void setFill(FillShape fill) {
        this.fill = fill;
    }

    public StrokeStyle getStroke() {
        return stroke;
    }

    public void setStroke(StrokeStyle stroke) {
        this.stroke = stroke;
    }

    public void setPaint(FillShape paint) {
        this.fill = paint;
    }
}
