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
}
