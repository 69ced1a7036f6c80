package app.chart;

import app.biff.util.geom.Rect;
import app.biff.util.geom.Size;
import app.biff.util.graphics.Font;
import app.core.chart.ChartContext;

/**
 * Tick-label measuring for the axes of the bubble and scatter layout (BarLayout): the AxisConfig
 * twin of AngleMath.measureAxisLabels and layoutLabels. Each tick value is formatted as the
 * series' first point formats its values and measured in the plot frame's font.
 */
public class AxisRenderer {

    /** The width of the widest and the height of the tallest tick label of the axis. */
    public static Size measureSeries(Canvas3 canvas, AxisConfig axis, ChartContext series, boolean horizontal) {
        return measureTicks(canvas, axis, series, null);
    }

    /**
     * As measureSeries, with the ticks laid along bounds: each label may take an equal share of
     * the bounds' width (or, for a vertical axis, of its height).
     */
    public static Size layoutLabels(Canvas3 canvas, AxisConfig axis, Rect bounds, int pointCount, boolean vertical, ChartContext series) {
        float count = Math.max(1, axis.tickValues.size());
        Size slot = vertical ? new Size(bounds.getWidth(), bounds.getHeight() / count) : new Size(bounds.getWidth() / count, bounds.getHeight());
        return measureTicks(canvas, axis, series, slot);
    }

    private static Size measureTicks(Canvas3 canvas, AxisConfig axis, ChartContext series, Size slot) {
        Shape shape = series.getContext();
        Font font = shape.getTextFrame().getTextFont();
        DataPoint3 first = series.getShapes().findPoint(0);
        String format = first == null ? "" : first.getNumberFormat();
        boolean linked = first == null || first.isLinkedFormat();
        float width = 0, height = 0;
        for (Object tick : axis.tickValues) {
            double value = ((Number) tick).doubleValue();
            if (axis.isLogScale())
                value = Math.pow(10.0, value);
            String text = LabelFormatter.format(shape.getFormatEngine(), Double.valueOf(value), format, linked, shape.isDateBased());
            Size size = TextMetrics.measure(canvas, text, 0, font, slot, 1, 1);
            width = Math.max(width, size.getWidth());
            height = Math.max(height, size.getHeight());
        }
        return new Size(width, height);
    }
}
