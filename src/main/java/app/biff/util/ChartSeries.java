package app.biff.util;

import app.chart.CellColor;
import app.chart.CellFormat3;

import java.util.Arrays;

/**
 * A gradient fill of a cell format as the style records hold it: "linear" or "path", the angle,
 * the fill-to rectangle (left, top, right, bottom) and the stops (position and colour each).
 * (app.chart.ChartSeries is the chart series.)
 */
public class ChartSeries {
    public String type;
    public int angle;
    public double left;
    public double top;
    public double right;
    public double bottom;
    public double[] positions;
    public CellColor[] colors;

    /** Gives format this gradient fill; the format's fill is then a gradient. */
    public static void applyTo(ChartSeries gradient, CellFormat3 format) {
        format.gradientFill = gradient;
        format.gradient = true;
        format.booleanValue = true;
    }

    /** The gradient fill of format, or null when it has none. */
    public static ChartSeries read(CellFormat3 format) {
        return format.gradientFill;
    }

    /** Both null are equal; otherwise type, angle, rectangle and stops must agree. */
    public static boolean sameSeries(ChartSeries a, ChartSeries b) {
        if (a == null || b == null) {
            return a == b;
        }
        if (!(a.type == null ? b.type == null : a.type.equals(b.type)) || a.angle != b.angle || a.left != b.left
                || a.top != b.top || a.right != b.right || a.bottom != b.bottom
                || !Arrays.equals(a.positions, b.positions)) {
            return false;
        }
        if (a.colors == null || b.colors == null) {
            return a.colors == b.colors;
        }
        if (a.colors.length != b.colors.length) {
            return false;
        }
        for (int i = 0; i < a.colors.length; i++) {
            if (!TextItem.sameColor(a.colors[i], b.colors[i])) {
                return false;
            }
        }
        return true;
    }
}
