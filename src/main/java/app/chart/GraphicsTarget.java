package app.chart;

import app.biff.util.geom.Point;
import app.biff.util.geom.Size;

/**
 * Collects the figures that path commands draw: each beginPath opens a RenderOptions figure
 * (start point, stroked and absolute flags) and the line, curve and arc calls append commands to it.
 */
public class GraphicsTarget {
    public ItemList5 items = new ItemList5();
    public RenderOptions current;

    public void setCommands(PathRenderer[] commands) {
        for (PathRenderer command : commands)
            command.execute();
    }

    public ItemList5 getItems() {
        return items;
    }

    public RenderOptions currentPath() {
        if (current == null)
            beginPath(new Point(), true, true);
        return current;
    }

    public void beginPath(Point start, boolean stroked, boolean absolute) {
        current = new RenderOptions();
        current.setStyle(start);
        current.setVisible(stroked);
        current.setLocked(absolute);
        items.addItem(current);
    }

    /** lineOnly marks a line drawn only to close a filled shape; it is drawn like any line. */
    public void lineTo(Point p, boolean absolute, boolean lineOnly) {
        PointMarker marker = new PointMarker();
        marker.setPoint(p);
        currentPath().getOrCreateFormat().addItem(marker);
    }

    public void curveTo(Point p1, Point p2, Point p3, boolean absolute, boolean lineOnly) {
        ThreePointBounds curve = new ThreePointBounds();
        curve.setPointA(p1);
        curve.setPointB(p2);
        curve.setPointC(p3);
        currentPath().getOrCreateFormat().addItem(curve);
    }

    public void arcTo(Point origin, Point end, Size size, float startAngle, float sweepAngle, boolean absolute, boolean lineOnly) {
        BoundsBase arc = new BoundsBase();
        arc.origin = origin;
        arc.end = end;
        arc.size = size;
        arc.startAngle = startAngle;
        arc.sweepAngle = sweepAngle;
        currentPath().getOrCreateFormat().addItem(arc);
    }

    public void closePath(boolean close) {
        currentPath().setClosed(close);
    }
}
