package app.chart;

/** Label helpers of the chart painters. */
public class LabelUtil {

    /**
     * The colour a styled chart gives a label: the chart-level text colour when one was set
     * explicitly and the label is not the chart's own text; otherwise unset.
     */
    public static Color resolveColor(ChartContext2 context, TextStyle style) {
        TextStyle chartText = context.getNodeLayer();
        if (chartText != null && chartText != style && !chartText.useDefaultFont && chartText.fontStyle != null) {
            return chartText.fontStyle;
        }
        return Color.empty();
    }

    /**
     * The plus and minus amounts of the error bar at point index of value, in axis units. A side
     * the bar's mode leaves out gets 0.
     */
    public static void computeExtents(ChartAxis axis, DataLabel bar, double value, int index, DataPoints points,
            int count, double[] plusOut, double[] minusOut) {
        double plus;
        double minus;
        switch (bar.getType()) {
            case 0:
                plus = index < bar.getPlusValues().size() ? bar.resolveValue(bar.getPlusValues().get(index)) : 0.0;
                minus = index < bar.getMinusValues().size() ? bar.resolveValue(bar.getMinusValues().get(index)) : 0.0;
                break;
            case 2:
                plus = minus = Math.abs(value) * bar.getValue() / 100.0;
                break;
            case 3:
            case 4:
                int n = Math.min(count, points.getCount());
                double sum = 0.0;
                for (int i = 0; i < n; i++) {
                    sum += points.getPoint(i).getValue();
                }
                double mean = n == 0 ? 0.0 : sum / n;
                double squares = 0.0;
                for (int i = 0; i < n; i++) {
                    double d = points.getPoint(i).getValue() - mean;
                    squares += d * d;
                }
                double deviation = n < 2 ? 0.0 : Math.sqrt(squares / (n - 1));
                plus = minus = bar.getType() == 3 ? deviation * bar.getValue() : (n == 0 ? 0.0 : deviation / Math.sqrt(n));
                break;
            default:
                plus = minus = bar.getValue();
        }
        plusOut[0] = bar.getMode() == 3 || bar.getMode() == 2 ? 0.0 : plus;
        minusOut[0] = bar.getMode() == 1 || bar.getMode() == 2 ? 0.0 : minus;
    }

    /**
     * The eight corners of the plot's 3-D box: 0 back right, 1 front right, 2 front left, 3 back
     * left on the floor, then 4 to 7 the same corners at the top. The back face is the front one
     * moved by one category's depth, to the right by the sine of the rotation and up by the sine
     * of the elevation.
     */
    public static app.biff.util.geom.Point[] computeCorners(ChartContext2 chart) {
        Scale plot = chart.getTopEdgeRef();
        double dx = plot.getCellSize() * Math.sin((chart.getWidth() % 180) * Math.PI / 180.0);
        double dy = plot.getCellSize() * Math.sin(chart.getDepth() * Math.PI / 180.0);
        float left = plot.getLeft();
        float right = plot.getRight();
        float bottom = plot.getBottom();
        app.biff.util.geom.Point[] p = new app.biff.util.geom.Point[8];
        p[0] = new app.biff.util.geom.Point(right + dx, bottom - dy);
        p[1] = new app.biff.util.geom.Point(right, bottom);
        p[2] = new app.biff.util.geom.Point(left, bottom);
        p[3] = new app.biff.util.geom.Point(left + dx, bottom - dy);
        for (int i = 0; i < 4; i++) {
            p[i + 4] = new app.biff.util.geom.Point(p[i].getX(), p[i].getY() - plot.getHeight());
        }
        return p;
    }
}
