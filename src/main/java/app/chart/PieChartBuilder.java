package app.chart;

import app.biff.util.IdentifierCheck;
import app.biff.util.geom.Rect;
import app.biff.util.geom.draw.GraphicsState;
import java.util.ArrayList;
import java.util.List;

public final class PieChartBuilder {

    /**
     * Returns "" for hidden points. totalPercentage is the point's share as a fraction, for
     * example 0.25 for 25 of 100. Every label part is computed up front even when the final text
     * uses only some of them.
     */
    public static String buildLabelText(ChartSeries shape, int i, double totalPercentage) {
        ChartContext2 context = shape.getContext();
        Node2 chartPoint = shape.getChildren().getPoint(i);
        ArrayList caption = context.getItems().getCategories();
        ChartAxis axis = context.getLeftPort();
        if (SeriesUtil.isHidden(chartPoint)) {
            return "";
        }
        DataLabelConfig borders = chartPoint.getBorders();
        String text = shape.getName();
        boolean m = borders.isLinkedToSource();
        boolean f = borders.isShowPercentage();
        // Showing the percentage forces source-linked number formatting and blanks the custom
        // format.
        if (f) {
            m = true;
        }
        String categoryFormat = borders.isShowPercentage() ? "" : borders.getNumberFormat();
        String categoryText;
        if (m) {
            String sourceFormat;
            // An index outside the categories falls back to an empty format and an unlinked flag.
            // An index outside the tick labels uses the context kind as the category text.
            if (i < 0 || i >= caption.size()) {
                sourceFormat = "";
            } else {
                sourceFormat = ((CellState) caption.get(i)).getFormat();
            }
            boolean percent = (i < 0 || i >= caption.size()) ? false : ((CellState) caption.get(i)).isLinked();
            categoryText = (i < 0 || i >= axis.tickLabels.size()) ? context.getKind() : LabelFormatter.format(context.getStyle(), (Object) axis.tickLabels.get(i), sourceFormat, percent, context.isVisible());
        } else if (i >= 0 && i < axis.tickLabels.size()) {
            categoryText = LabelFormatter.format(context.getStyle(), (Object) axis.tickLabels.get(i), categoryFormat, borders.isNumberFormatLocal(), context.isVisible());
        } else {
            categoryText = context.getKind();
        }
        boolean z = borders.isLinkedToSource();
        if (borders.isShowPercentage()) {
            z = true;
        }
        String valueFormat = borders.isShowPercentage() ? "" : borders.getNumberFormat();
        String a = z ? LabelFormatter.format(context.getStyle(), (Object) Double.valueOf(chartPoint.getPosition()), chartPoint.getTag(), chartPoint.isReady(), context.isVisible()) : LabelFormatter.format(context.getStyle(), (Object) Double.valueOf(chartPoint.getPosition()), valueFormat, borders.isNumberFormatLocal(), context.isVisible());
        String a3;
        // The percentage uses "0%" when linked or when the format is empty or "General". Otherwise
        // the label's own format is used.
        if (borders.isLinkedToSource() || "".equals(borders.getNumberFormat()) || "General".equals(borders.getNumberFormat())) {
            a3 = LabelFormatter.format(context.getStyle(), (Object) Double.valueOf(totalPercentage), "0%", false, context.isVisible());
        } else {
            String percentFormat;
            if (!"".equals(borders.getNumberFormat())) {
                percentFormat = borders.getNumberFormat();
            } else {
                percentFormat = "0%";
            }
            a3 = LabelFormatter.format(context.getStyle(), (Object) Double.valueOf(totalPercentage), percentFormat, borders.isNumberFormatLocal(), context.isVisible());
        }
        String separator = borders.getSeparator();
        String text2 = "";
        // Without custom text, the enabled parts are joined in the order series name, category,
        // value, percentage. A separator goes only between non-empty text, so an empty series name
        // adds no leading separator.
        if (borders.getText() == null) {
            if (borders.isShowSeriesName()) {
                text2 = "" + text;
            } else {
                text2 = "";
            }
            if (borders.isShowCategoryName()) {
                if (!"".equals(text2)) {
                    text2 = text2 + separator;
                }
                text2 = text2 + categoryText;
            }
            if (borders.isShowValue()) {
                if (!"".equals(text2)) {
                    text2 = text2 + separator;
                }
                text2 = text2 + a;
            }
            if (borders.isShowPercentage()) {
                if (!"".equals(text2)) {
                    text2 = text2 + separator;
                }
                text2 = text2 + a3;
            }
        } else if (borders.isRichText()) {
            int j = 0;
            while (j < borders.getRuns().getCount()) {
                RunPlain run2 = borders.getRuns().get(j);
                String run = run2.getText();
                if (run2.getText().indexOf("[SERIES NAME]") >= 0) {
                    run = IdentifierCheck.replace(run2.getText(), "[SERIES NAME]", text);
                } else if (run2.getText().indexOf("[CATEGORY NAME]") >= 0) {
                    run = IdentifierCheck.replace(run2.getText(), "[CATEGORY NAME]", categoryText);
                } else if (run2.getText().indexOf("[VALUE]") >= 0) {
                    run = IdentifierCheck.replace(run2.getText(), "[VALUE]", a);
                } else if (run2.getText().indexOf("[PERCENTAGE]") >= 0) {
                    run = IdentifierCheck.replace(run2.getText(), "[PERCENTAGE]", a3);
                }
                text2 = text2 + run;
                j++;
            }
        } else {
            // Only the first placeholder kind found is substituted. [XVALUE] and [YVALUE] map to
            // the category and value texts. An empty custom text gives an empty label.
            text2 = borders.getText();
            if ("".equals(text2)) {
                return "";
            }
            if (text2.indexOf("[SERIES NAME]") >= 0) {
                text2 = IdentifierCheck.replace(text2, "[SERIES NAME]", text);
            } else if (text2.indexOf("[CATEGORY NAME]") >= 0) {
                text2 = IdentifierCheck.replace(text2, "[CATEGORY NAME]", categoryText);
            } else if (text2.indexOf("[VALUE]") >= 0) {
                text2 = IdentifierCheck.replace(text2, "[VALUE]", a);
            } else if (text2.indexOf("[XVALUE]") >= 0) {
                text2 = IdentifierCheck.replace(text2, "[XVALUE]", categoryText);
            } else if (text2.indexOf("[YVALUE]") >= 0) {
                text2 = IdentifierCheck.replace(text2, "[YVALUE]", a);
            }
        }
        return text2;
    }

    /**
     * First insets by 3/400 of the size on each side; a 400-wide area loses 3 per side, leaving
     * 394. The rest of the work fits the tilted pie's aspect and sets the depth scale.
     */
    public static void layoutPieArea(Rect[] bounds, ChartContext2 shape) {
        int paddingHorizontal = MathUtil.round((double) ((((float) bounds[0].getWidth()) / 400.0f) * 3.0f));
        int paddingVertical = MathUtil.round((double) ((((float) bounds[0].getHeight()) / 400.0f) * 3.0f));
        bounds[0].setX(bounds[0].getX() + paddingHorizontal);
        bounds[0].setY(bounds[0].getY() + paddingVertical);
        bounds[0].setWidth(bounds[0].getWidth() - (paddingHorizontal * 2));
        bounds[0].setHeight(bounds[0].getHeight() - (paddingVertical * 2));
        double depthRatio = 0.1428571492433548d / Math.cos(0.17453292519943295d);
        // The shape's depth is in degrees; the trigonometry needs radians.
        double angleRad = (((double) shape.getDepth()) * 3.141592653589793d) / 180.0d;
        double aspectHeightScale = Math.sin(angleRad) + ((((double) shape.getHeight()) * depthRatio) / 100.0d) * Math.cos(angleRad);
        double requiredWidth = ((double) bounds[0].getWidth()) * aspectHeightScale;
        double requiredHeight = ((double) bounds[0].getHeight()) / (Math.sin(angleRad) + ((((double) shape.getHeight()) * depthRatio) / 100.0d) * Math.cos(angleRad));
        // If width times the aspect factor fits in the height, the height shrinks, centred
        // vertically. Otherwise the width shrinks to height divided by the factor, centred
        // horizontally.
        if (requiredWidth <= ((double) bounds[0].getHeight())) {
            double centerY = (double) (bounds[0].getY() + bounds[0].getHeight() / 2.0f);
            bounds[0].setY(MathUtil.toInt(centerY - (requiredWidth / 2.0d)));
            bounds[0].setHeight(MathUtil.toInt(requiredWidth));
        } else {
            double centerX = (double) (bounds[0].getX() + bounds[0].getWidth() / 2.0f);
            bounds[0].setX(MathUtil.toInt(centerX - (requiredHeight / 2.0d)));
            bounds[0].setWidth(MathUtil.toInt(requiredHeight));
        }
        // Must follow the resize because it divides by the final height.
        shape.setScale((float) ((((((double) bounds[0].getWidth()) * depthRatio) * ((double) shape.getHeight())) / 100.0d * Math.cos(angleRad)) / ((double) bounds[0].getHeight())));
    }

    /**
     * Only applies when the size is positive and the shape type is 45 or 48. A border insets 4 per
     * side. With fills in style mode 4 or 0, another 6% of the content size comes off each side,
     * for example 12 per side for a content width of 200.
     */
    public static void adjustPieBounds(ChartContext2 shape, Rect[] bounds, ChartSeries drawing) throws Exception {
        if (bounds[0].getWidth() > 0 && bounds[0].getHeight() > 0) {
            if (shape.getShapeType() != 45 && shape.getShapeType() != 48) {
                return;
            }
            TextStyle chart = shape.getBoundsLayer();
            if (chart.hasBorder()) {
                bounds[0].setX(bounds[0].getX() + 4);
                bounds[0].setY(bounds[0].getY() + 4);
                bounds[0].setWidth(bounds[0].getWidth() - 8);
                bounds[0].setHeight(bounds[0].getHeight() - 8);
                if (drawing.anyChildHasFillFormat() && (drawing.getStyleGroup().getMode() == 4 || drawing.getStyleGroup().getMode() == 0)) {
                    int h2 = MathUtil.round((double) ((((float) shape.getContentWidth()) / 100.0f) * 6.0f));
                    int h = MathUtil.round((double) ((((float) shape.getContentHeight()) / 100.0f) * 6.0f));
                    bounds[0].setX(bounds[0].getX() + h2);
                    bounds[0].setY(bounds[0].getY() + h);
                    bounds[0].setWidth(bounds[0].getWidth() - (h2 * 2));
                    bounds[0].setHeight(bounds[0].getHeight() - (h * 2));
                }
            }
        }
    }

    /**
     * Only the first series is drawn. Vary-colours points take palette colours, and others share
     * the series fill.
     */
    public static void drawPieChart(Canvas3 g, ChartContext2 shape) throws Exception {
        List children = shape.getItems().getSeriesList();
        ChartSeries series = (ChartSeries) children.get(0);
        DataPoints points = series.getChildren();
        Color[] colors = new Color[points.getCount()];
        Color[] randomColor = shape.getHandler().getTheme().getColors(shape.getType(), points.getCount());
        for (int i = 0; i < points.getCount(); i++) {
            Node2 part = points.getPoint(i);
            if (series.isVaryColors()) {
                part.getGeometryCache().setColor(randomColor[i]);
            } else {
                part.getGeometryCache().setColor(series.getGeometry().getColor());
            }
            colors[i] = part.getGeometryCache().getColor();
        }
        double[] values = new double[points.getCount()];
        for (int i2 = 0; i2 < points.getCount(); i2++) {
            values[i2] = Math.abs(points.getPoint(i2).getPosition());
        }
        String[] tooltips = new String[points.getCount()];
        double sum = 0.0d;
        for (int i3 = 0; i3 < points.getCount(); i3++) {
            sum += Math.abs(points.get(i3).getPosition());
        }
        // Values are taken as absolute. A zero total (including no points) returns before any
        // layout or explosion changes, which also avoids dividing by zero.
        if (sum == 0.0d) {
            return;
        }
        for (int i4 = 0; i4 < points.getCount(); i4++) {
            double position = Math.abs(points.getPoint(i4).getPosition());
            // Shares are fractions; values 1 and 3 give 0.25 and 0.75.
            tooltips[i4] = buildLabelText(series, i4, sum != 0.0d ? position / sum : 0.0d);
        }
        // The array holds the layer's own Rect, so layoutPieArea resizes the shape's bounds in
        // place.
        Rect[] bounds = new Rect[]{shape.getBoundsLayer().bounds};
        layoutPieArea(bounds, shape);
        Rect bound = bounds[0];
        // Halve large explosion distances while drawing; the originals are restored afterwards.
        for (int i5 = 0; i5 < points.getCount(); i5++) {
            Node2 part2 = points.getPoint(i5);
            if (part2.ensureRenderCache().isExploded() && part2.ensureRenderCache().getOffset().getDistance() > 1.0d) {
                part2.ensureRenderCache().getOffset().savedDistance = part2.ensureRenderCache().getOffset().getDistance();
                part2.ensureRenderCache().getOffset().setDistance(part2.ensureRenderCache().getOffset().getDistance() * 0.5d);
            }
        }
        GraphicsState savedState = g.saveState();
        g.setHint(4, true);
        PieChart2 chart = new PieChart2(bound.getX(), bound.getY(), bound.getWidth(), bound.getHeight(), values, colors, shape.getScale(), tooltips, points);
        // The chart is released even if drawing throws.
        try {
            chart.loadFromChart(series);
            chart.save(g);
            chart.layoutLabels(g, series);
        } finally {
            chart.release();
        }
        // Puts back the distances halved above so the stored explosion settings stay as they were.
        for (int i6 = 0; i6 < points.getCount(); i6++) {
            Node2 part3 = points.getPoint(i6);
            if (part3.ensureRenderCache().isExploded() && part3.ensureRenderCache().getOffset().savedDistance != 0.0d) {
                part3.ensureRenderCache().getOffset().setDistance(part3.ensureRenderCache().getOffset().savedDistance);
                part3.ensureRenderCache().getOffset().savedDistance = 0.0d;
            }
        }
        g.restoreState(savedState);
    }
}
