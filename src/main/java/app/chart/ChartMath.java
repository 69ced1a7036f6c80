package app.chart;

import app.biff.util.geom.Bounds;

/** Chart value helpers. */
public class ChartMath {
    /** The base-10 logarithm used by logarithmic axes. */
    public static double toLogScale(double value) {
        return Math.log10(value);
    }

    /** True for no box or a box without area. */
    public static boolean isEmpty(Bounds bounds) {
        return bounds == null || bounds.getWidth() <= 0 || bounds.getHeight() <= 0;
    }
}
