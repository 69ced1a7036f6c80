package app.chart;

import app.biff.util.geom.Bounds;
import app.biff.util.geom.Point;
import java.util.List;

/** Checks of the chart painters on the lines and values they are about to draw. */
public class BarValueResolver {

    /** The word a default series name starts with, for the language key (ISO 639 code). */
    public static String resolve(String key) {
        return GroupingUtil.getLabel(key);
    }

    /**
     * A leader line may be drawn when none of its points lies inside a slice of the pie. The pen is
     * made from the line format once, into paints[0], for the caller to draw with and dispose.
     */
    public static boolean resolvePaint(Canvas3 canvas, List linePoints, Canvas4 line, PieSlice2[] slices, List paints) {
        if (paints.isEmpty()) {
            paints.add(line.createRenderer(null));
        }
        for (Object item : linePoints) {
            Point p = (Point) item;
            for (PieSlice2 slice : slices) {
                if (slice != null && insideEllipse(slice.getBounds(), p)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * As resolvePaint, for a leader line in a line style: the shapes are the pie's slice paths (a
     * point inside a figure's outline, even-odd) or its slices (a point inside the slice's ellipse).
     */
    public static boolean fitsInGroup(Canvas3 canvas, List linePoints, StyleState style, List shapes, List paints) {
        if (paints.isEmpty()) {
            paints.add(LineRenderer.buildStyle(style));
        }
        for (Object item : linePoints) {
            Point p = (Point) item;
            for (Object shape : shapes) {
                if (shape instanceof app.biff.util.geom.path.Path ? insidePolygon(((app.biff.util.geom.path.Path) shape).getPoints(), p)
                        : shape instanceof PieSlice && insideEllipse(((PieSlice) shape).getBounds(), p)) {
                    return false;
                }
            }
        }
        return true;
    }

    private static boolean insidePolygon(Point[] poly, Point p) {
        boolean inside = false;
        for (int i = 0, j = poly.length - 1; i < poly.length; j = i++) {
            if ((poly[i].getY() > p.getY()) != (poly[j].getY() > p.getY())
                    && p.getX() < (poly[j].getX() - poly[i].getX()) * (p.getY() - poly[i].getY()) / (poly[j].getY() - poly[i].getY()) + poly[i].getX()) {
                inside = !inside;
            }
        }
        return inside;
    }

    private static boolean insideEllipse(Bounds b, Point p) {
        float rx = b.getWidth() / 2.0F;
        float ry = b.getHeight() / 2.0F;
        if (rx <= 0 || ry <= 0) {
            return false;
        }
        double dx = (p.getX() - (b.getX() + rx)) / rx;
        double dy = (p.getY() - (b.getY() + ry)) / ry;
        return dx * dx + dy * dy < 1.0;
    }
}
