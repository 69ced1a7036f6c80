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
