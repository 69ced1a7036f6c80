package app.chart;

import app.biff.util.NumberFormatter;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.Rect;
import app.biff.util.graphics.Font;
import app.biff.util.graphics.SolidPaint;
import java.util.Locale;

/**
 * Text of chart data labels and tick labels from their values and number formats, and the
 * drawing of a label caption in its box.
 */
public class LabelFormatter {
    /** Space between a label's box and its text, in points. */
    public static int padding = 2;

    /**
     * The value as text. Strings are kept. Numbers follow the number format: "General" (or no
     * format, or a format taken from the source with linked set) gives the shortest form; a
     * format with '%' shows the value times 100 with a percent sign; otherwise the format's
     * count of decimals ('0' or '#' after '.') is used, with thousands separators when it has ','.
     * Only the first section of a format (up to ';') is read, the negative section for values
     * below 0 when there is one. context and locale are not used.
     */
    public static String format(Object context, Object value, String numberFormat, boolean linked, Object locale) {
        if (value == null)
            return "";
        if (!(value instanceof Number))
            return value.toString();
        double v = ((Number) value).doubleValue();
        String fmt = numberFormat == null ? "" : numberFormat;
        String[] sections = fmt.split(";", -1);
        String section = v < 0 && sections.length > 1 ? sections[1] : sections[0];
        if (v < 0 && sections.length > 1)
            v = -v;
        section = section.replaceAll("\\[[^\\]]*\\]", "").replace("\"", "");
        if (section.length() == 0 || section.equalsIgnoreCase("General"))
            return NumberFormatter.format(v);
        boolean percent = section.indexOf('%') >= 0;
        if (percent)
            v *= 100;
        int dot = section.indexOf('.');
        int decimals = 0;
        if (dot >= 0) {
            for (int i = dot + 1; i < section.length() && (section.charAt(i) == '0' || section.charAt(i) == '#'); i++)
                decimals++;
        }
        boolean grouping = section.indexOf(',') >= 0 && (dot < 0 || section.indexOf(',') < dot);
        String text = String.format(Locale.ROOT, grouping ? "%,." + decimals + "f" : "%." + decimals + "f", v);
        return percent ? text + "%" : text;
    }

    public static String formatLabel(Object style, Object value, String numberFormat, boolean linked, boolean visible) {
        return format(style, value, numberFormat, linked, null);
    }

    /** The colour named in the format section that applies to the value ("[Red]", "[Blue]"...), else color. */
    public static Color resolveColor(Object value, String numberFormat, Color color) {
        if (numberFormat == null || !(value instanceof Number))
            return color;
        String[] sections = numberFormat.split(";", -1);
        double v = ((Number) value).doubleValue();
        String section = v < 0 && sections.length > 1 ? sections[1] : v == 0 && sections.length > 2 ? sections[2] : sections[0];
        int open = section.indexOf('[');
        int close = section.indexOf(']');
        if (open < 0 || close < open)
            return color;
        switch (section.substring(open + 1, close).toLowerCase()) {
            case "black": return Color.fromRgb(0, 0, 0);
            case "white": return Color.fromRgb(255, 255, 255);
            case "red": return Color.fromRgb(255, 0, 0);
            case "green": return Color.fromRgb(0, 255, 0);
            case "blue": return Color.fromRgb(0, 0, 255);
            case "yellow": return Color.fromRgb(255, 255, 0);
            case "magenta": return Color.fromRgb(255, 0, 255);
            case "cyan": return Color.fromRgb(0, 255, 255);
            default: return color;
        }
    }

    /** True when the label's text is the given text. */
    public static boolean matchesLabel(Object label, String text) {
        String own = label instanceof LabelEntry ? ((LabelEntry) label).getText() : label == null ? null : label.toString();
        return own != null && own.equals(text);
    }

    /** True when the value is shown as it is: the number format is empty or General. */
    public static boolean matchesValue(double value, String numberFormat) {
        return numberFormat == null || numberFormat.length() == 0 || numberFormat.equalsIgnoreCase("General");
    }

    /**
     * Draws the caption in the box: halign 1 centre, 2 right, else left; valign 1 centre, 2
     * bottom, else top. rotation is not applied.
     */
    public static void drawLabel(Canvas3 canvas, Object props, Rect box, String caption, int halign, Font font, Color color, int valign, int rotation) {
        app.biff.util.geom.Size size = canvas.measure(caption, font);
        float x = box.getX(), y = box.getY();
        if (halign == 1)
            x += (box.getWidth() - size.getWidth()) / 2f;
        else if (halign == 2)
            x += box.getWidth() - size.getWidth();
        if (valign == 1)
            y += (box.getHeight() - size.getHeight()) / 2f;
        else if (valign == 2)
            y += box.getHeight() - size.getHeight();
        canvas.drawText(caption, font, new SolidPaint(color), new Bounds(x, y, size.getWidth(), size.getHeight()));
    }

    /**
     * The text of a point's data label: its own text when it has one, else the parts its settings
     * show (series name, category, value, share of the series total) joined by its separator.
     */
    public static String labelText(ChartAxis categoryAxis, AxisSet set, int seriesIndex, int pointIndex) {
        ChartSeries series = set.get(seriesIndex);
        Node2 point = series.getChildren().getPoint(pointIndex);
        if (point == null)
            return "";
        DataLabelConfig label = point.getBorders();
        if (label.getText() != null)
            return label.getText();
        Object context = categoryAxis.getContext().getStyle();
        StringBuilder text = new StringBuilder();
        if (label.isShowSeriesName())
            appendPart(text, series.getName(), label);
        if (label.isShowCategoryName() && pointIndex < categoryAxis.tickLabels.size())
            appendPart(text, format(context, categoryAxis.tickLabels.get(pointIndex), categoryAxis.getLabelStyle().getFormatCode(),
                    categoryAxis.getLabelStyle().isSourceLinked(), null), label);
        if (label.isShowValue()) {
            String numberFormat = label.isLinkedToSource() ? point.getTag() : label.getNumberFormat();
            appendPart(text, format(context, Double.valueOf(point.getValue()), numberFormat, label.isLinkedToSource(), null), label);
        }
        if (label.isShowPercentage()) {
            double total = 0;
            for (Object each : series.getChildren().getPoints())
                total += Math.abs(((Node2) each).getValue());
            appendPart(text, format(context, Double.valueOf(total == 0 ? 0 : point.getValue() / total), "0%", false, null), label);
        }
        return text.toString();
    }

    private static void appendPart(StringBuilder text, String part, DataLabelConfig label) {
        if (part == null || part.length() == 0)
            return;
        if (text.length() > 0)
            text.append(label.getSeparator());
        text.append(part);
    }

    /** The font of a point's data label: the chart's font at the label's size. */
    private static Font labelFont(ChartAxis axis, AxisSet set, int seriesIndex, int pointIndex) {
        Font base = axis.getContext().getNodeFont();
        Node2 point = set.get(seriesIndex).getChildren().getPoint(pointIndex);
        if (base == null || point == null)
            return base;
        return new Font(base.getName(), point.getBorders().getFontSize(), base.getStyle());
    }

    /** The size of a point's data label, no wider than maxWidth, with the padding on each side. */
    public static app.biff.util.geom.Size measureLabel(Canvas3 canvas, ChartAxis axis, AxisSet set, int seriesIndex, int pointIndex, int maxWidth) {
        String text = labelText(axis, set, seriesIndex, pointIndex);
        app.biff.util.geom.Size size = LabelDrawer.measureText(canvas, text, 0, labelFont(axis, set, seriesIndex, pointIndex),
                new app.biff.util.geom.Size(maxWidth - 2 * padding, 0), 1, 1, 1);
        return new app.biff.util.geom.Size(size.getWidth() + 2 * padding, size.getHeight() + 2 * padding);
    }

    /**
     * The size of the data label of point pointIndex of series seriesIndex of the plot, no wider
     * than maxWidth, with the padding on each side: its custom text, else the parts it shows
     * (series name, category from labelAxis, value, share of the series total) joined by its
     * separator, in the chart's font. A point without a label, or with empty text, takes no space.
     */
    public static app.biff.util.geom.Size format(Canvas3 canvas, AxisConfig labelAxis, PlotContext plot, int seriesIndex, int pointIndex, int maxWidth) {
        app.core.chart.ChartContext series = plot.contextAt(seriesIndex);
        PieSlice point = series.getShapes().findPoint(pointIndex);
        app.core.chart.LabelStyle label = point == null ? null : point.getLabelStyle();
        if (label == null)
            return new app.biff.util.geom.Size(0, 0);
        String text = label.getCustomText();
        if (text == null) {
            StringBuilder parts = new StringBuilder();
            String sep = label.getSeparator();
            if (label.isShowSeriesName())
                appendPart(parts, series.getDisplayName(), sep);
            if (label.isShowCategory() && pointIndex < labelAxis.values.size())
                appendPart(parts, format(null, labelAxis.values.get(pointIndex), label.getNumberFormat(), label.isLinked(), null), sep);
            if (label.isShowValue())
                appendPart(parts, format(null, Double.valueOf(point.getValue()), point.isFormatLinked() ? point.getCustomFormat() : label.getNumberFormat(), point.isFormatLinked(), null), sep);
            if (label.isShowPercent()) {
                double total = 0;
                for (int i = 0; i < series.getShapes().getCount(); i++) {
                    PieSlice each = series.getShapes().findPoint(i);
                    if (each != null)
                        total += Math.abs(each.getValue());
                }
                appendPart(parts, format(null, Double.valueOf(total == 0 ? 0 : point.getValue() / total), "0%", false, null), sep);
            }
            text = parts.toString();
        }
        if (text.length() == 0)
            return new app.biff.util.geom.Size(0, 0);
        app.biff.util.geom.Size size = LabelDrawer.measureText(canvas, text, 0, series.getContext().getPageFormat(),
                new app.biff.util.geom.Size(maxWidth - 2 * padding, 0), 1, 1, 1);
        return new app.biff.util.geom.Size(size.getWidth() + 2 * padding, size.getHeight() + 2 * padding);
    }

    private static void appendPart(StringBuilder text, String part, String separator) {
        if (part == null || part.length() == 0)
            return;
        if (text.length() > 0)
            text.append(separator);
        text.append(part);
    }

    /** Draws a point's data label centred in the box, inside the padding. */
    public static void drawLabelInBounds(Canvas3 canvas, ChartAxis axis, AxisSet set, int seriesIndex, int pointIndex, Bounds box) {
        String text = labelText(axis, set, seriesIndex, pointIndex);
        Bounds inner = new Bounds(box.getX() + padding, box.getY() + padding, box.getWidth() - 2 * padding, box.getHeight() - 2 * padding);
        LabelDrawer.drawText(canvas, inner, text, 0, labelFont(axis, set, seriesIndex, pointIndex),
                new SolidPaint(axis.getContext().getNodeColor()), 2, 2, 1, 0);
    }

    public static void drawLabelInBounds(Canvas3 canvas, ChartAxis axis, AxisSet set, int seriesIndex, int pointIndex, Rect box) {
        drawLabelInBounds(canvas, axis, set, seriesIndex, pointIndex, new Bounds(box.getX(), box.getY(), box.getWidth(), box.getHeight()));
    }

    /**
     * Draws the leader line from the label's box to its point with the line: from the middle of
     * the box's edge that faces the point, unless the point is within gap of the box.
     */
    public static void drawLeaderLine(Canvas3 canvas, Canvas4 line, Rect box, app.biff.util.geom.Point point, float gap) {
        float x = point.getX() < box.getX() ? box.getX() : point.getX() > box.getRight() ? box.getRight() : box.getX() + box.getWidth() / 2f;
        float y = point.getY() < box.getY() ? box.getY() : point.getY() > box.getBottom() ? box.getBottom() : box.getY() + box.getHeight() / 2f;
        if (Math.abs(point.getX() - x) > gap || Math.abs(point.getY() - y) > gap)
            line.drawLine(x, y, point.getX(), point.getY());
    }

    /**
     * Draws the data labels of the series' points at their coordinates (null ones have none):
     * each centred over its point and kept inside the area.
     */
    public static void renderLabels(Canvas3 canvas, ChartSeries series, java.util.ArrayList coords, Rect area) {
        ChartAxis axis = series.getContext().getLeftPort();
        for (int i = 0; i < coords.size(); i++) {
            app.biff.util.geom.Point point = (app.biff.util.geom.Point) coords.get(i);
            if (point == null)
                continue;
            app.biff.util.geom.Size size = measureLabel(canvas, axis, series.getParent(), series.getIndexInParent(), i, area.getWidth());
            float x = Math.max(area.getX(), Math.min(point.getX() - size.getWidth() / 2f, area.getRight() - size.getWidth()));
            float y = Math.max(area.getY(), point.getY() - size.getHeight() - padding);
            drawLabelInBounds(canvas, axis, series.getParent(), series.getIndexInParent(), i, new Bounds(x, y, size.getWidth(), size.getHeight()));
        }
    }
}
