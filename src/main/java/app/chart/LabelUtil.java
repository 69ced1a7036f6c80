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
}
