package app.chart;

import app.biff.util.geom.Bounds;
import app.biff.util.geom.Size;
import app.biff.util.graphics.Font;
import app.biff.util.graphics.SolidPaint;

/** Series helpers of the chart painters. */
public class SeriesUtil {

    /** A point is hidden when neither its line nor its fill draws anything. */
    public static boolean isHidden(Node2 point) {
        return !point.getRenderCache().isVisible() && !point.getGeometryCache().isVisible();
    }

    /** Gives each point without a label text its value as text. */
    public static void prepare(DataPoints points) {
        for (int i = 0; i < points.getCount(); i++) {
            Node2 point = points.getPoint(i);
            if (point.getLabel() == null) {
                point.setLabel(app.biff.util.NumberFormatter.format(point.getValue()));
            }
        }
    }

    /** A point whose value is #N/A gets no label. */
    public static boolean isExcluded(Node2 point) {
        return point.isNotAvailable();
    }

    /** The label's font: the chart's font face at the label's size. */
    public static Font labelFont(DataLabelConfig format) {
        Font chartFont = format.context == null ? null : format.context.getNodeFont();
        return new Font(chartFont == null ? "Arial" : chartFont.getName(), format.getFontSize());
    }

    /** The size of the label text, wrapped to at most maxWidth. */
    public static Size measureLabel(Canvas3 canvas, Object style, DataLabelConfig format, String text, double share,
            float maxWidth, float maxHeight, double rotation) {
        Size size = LabelDrawer.measureText(canvas, text, format.isStacked() ? 255 : 0, labelFont(format),
                new Size(maxWidth, maxHeight), 2, 2, 1);
        return new Size(size.getWidth(), Math.min(size.getHeight(), maxHeight));
    }

    /** Draws the label text centred in its box in the chart's text colour. */
    public static void drawLabel(Canvas3 canvas, ChartContext2 chart, DataLabelConfig format, String text, double share,
            Bounds box, double rotation) {
        Color color = chart.getNodeColor();
        LabelDrawer.drawText(canvas, box, text, format.isStacked() ? 255 : 0, labelFont(format),
                new SolidPaint(color == null ? Color.fromArgb(255, 0, 0, 0) : color), 2, 2, 1, 0);
    }
}
