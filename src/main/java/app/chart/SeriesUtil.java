package app.chart;

/** Series helpers of the chart painters. */
public class SeriesUtil {

    /** A point is hidden when neither its line nor its fill draws anything. */
    public static boolean isHidden(Node2 point) {
        return !point.getRenderCache().isVisible() && !point.getGeometryCache().isVisible();
    }
}
