/*
 * Draws a pie chart from the first series of a chart context. drawPieChart collects each point's
 * colour and absolute value and builds the label texts with buildLabelText. It then fits the plot
 * rectangle with layoutPieArea, halves large explosion distances for the duration of the draw and
 * hands everything to PieChart2, which draws the chart and places the labels. adjustPieBounds is a
 * separate inset step. The layout methods take a one-element Rect array and change that Rect in
 * place, so callers see the new bounds.
 */
package app.chart;

import app.biff.util.IdentifierCheck;
import app.biff.util.geom.Rect;
import app.biff.util.geom.draw.GraphicsState;
import java.util.ArrayList;
import java.util.List;

public final class PieChartBuilder {

    /**
     * Returns an empty string for hidden points. Otherwise it builds three candidate texts
     * (category, value and percentage) from the point and its label config. It then joins the
     * enabled parts when there is no custom text, substitutes placeholders run by run for rich
     * text, or substitutes into plain custom text.
     */
    public static String buildLabelText(ChartSeries shape, int i, double totalPercentage) {
        ChartContext2 context = shape.getContext();
        Node2 chartPoint = shape.getChildren().getPoint(i);
        ArrayList categories = context.getItems().getCategories();
        ChartAxis axis = context.getLeftPort();
        if (SeriesUtil.isHidden(chartPoint)) {
            return "";
        }
        DataLabelConfig labelConfig = chartPoint.getBorders();
        String seriesName = shape.getName();
        boolean categoryLinked = labelConfig.isLinkedToSource();
        boolean showPercentage = labelConfig.isShowPercentage();
        // Showing a percentage forces the category through the source-format path and drops the
        // custom number format.
        if (showPercentage) {
            categoryLinked = true;
        }
        String categoryFormat = labelConfig.isShowPercentage() ? "" : labelConfig.getNumberFormat();
        String categoryText;
        if (categoryLinked) {
            String sourceFormat;
            // An index outside the categories gives an empty source format and no linking. An
            // index outside the tick labels falls back to the context's getKind() text.
            if (i < 0 || i >= categories.size()) {
                sourceFormat = "";
            } else {
                sourceFormat = ((CellState) categories.get(i)).getFormat();
            }
            boolean percent = (i < 0 || i >= categories.size()) ? false : ((CellState) categories.get(i)).isLinked();
            categoryText = (i < 0 || i >= axis.tickLabels.size()) ? context.getKind() : LabelFormatter.format(context.getStyle(), axis.tickLabels.get(i), sourceFormat, percent, context.isVisible());
        } else if (i >= 0 && i < axis.tickLabels.size()) {
            categoryText = LabelFormatter.format(context.getStyle(), axis.tickLabels.get(i), categoryFormat, labelConfig.isNumberFormatLocal(), context.isVisible());
        } else {
            categoryText = context.getKind();
        }
        boolean valueLinked = labelConfig.isLinkedToSource();
        if (labelConfig.isShowPercentage()) {
            valueLinked = true;
        }
        String valueFormat = labelConfig.isShowPercentage() ? "" : labelConfig.getNumberFormat();
        // When linked, the value uses the point's own tag as its format and isReady() as the flag.
        // Otherwise it uses the label's number format and its locality flag.
        String valueText = valueLinked ? LabelFormatter.format(context.getStyle(), Double.valueOf(chartPoint.getPosition()), chartPoint.getTag(), chartPoint.isReady(), context.isVisible()) : LabelFormatter.format(context.getStyle(), Double.valueOf(chartPoint.getPosition()), valueFormat, labelConfig.isNumberFormatLocal(), context.isVisible());
        String percentText;
        // totalPercentage is a fraction of the sum, and it is formatted with 0% when the label is
        // linked or its format is empty or General.
        if (labelConfig.isLinkedToSource() || "".equals(labelConfig.getNumberFormat()) || "General".equals(labelConfig.getNumberFormat())) {
            percentText = LabelFormatter.format(context.getStyle(), Double.valueOf(totalPercentage), "0%", false, context.isVisible());
        } else {
            String percentFormat;
            if (!"".equals(labelConfig.getNumberFormat())) {
                percentFormat = labelConfig.getNumberFormat();
            } else {
                percentFormat = "0%";
            }
            percentText = LabelFormatter.format(context.getStyle(), Double.valueOf(totalPercentage), percentFormat, labelConfig.isNumberFormatLocal(), context.isVisible());
        }
        String separator = labelConfig.getSeparator();
        String label = "";
        // Parts are added in a fixed order (series, category, value, percentage), with the
        // separator placed only between parts that are present. If none is enabled, the result is
        // empty.
        if (labelConfig.getText() == null) {
            if (labelConfig.isShowSeriesName()) {
                label = "" + seriesName;
            } else {
                label = "";
            }
            if (labelConfig.isShowCategoryName()) {
                if (!"".equals(label)) {
                    label = label + separator;
                }
                label = label + categoryText;
            }
            if (labelConfig.isShowValue()) {
                if (!"".equals(label)) {
                    label = label + separator;
                }
                label = label + valueText;
            }
            if (labelConfig.isShowPercentage()) {
                if (!"".equals(label)) {
                    label = label + separator;
                }
                label = label + percentText;
            }
        } else if (labelConfig.isRichText()) {
            int j = 0;
            while (j < labelConfig.getRuns().getCount()) {
                RunPlain plainRun = labelConfig.getRuns().get(j);
                String run = plainRun.getText();
                if (plainRun.getText().indexOf("[SERIES NAME]") >= 0) {
                    run = IdentifierCheck.replace(plainRun.getText(), "[SERIES NAME]", seriesName);
                } else if (plainRun.getText().indexOf("[CATEGORY NAME]") >= 0) {
                    run = IdentifierCheck.replace(plainRun.getText(), "[CATEGORY NAME]", categoryText);
                } else if (plainRun.getText().indexOf("[VALUE]") >= 0) {
                    run = IdentifierCheck.replace(plainRun.getText(), "[VALUE]", valueText);
                } else if (plainRun.getText().indexOf("[PERCENTAGE]") >= 0) {
                    run = IdentifierCheck.replace(plainRun.getText(), "[PERCENTAGE]", percentText);
                }
                label = label + run;
                j++;
            }
        } else {
            // Empty custom text returns empty. Only one placeholder kind is substituted: the first
            // found in the order listed. [XVALUE] maps to the category text and [YVALUE] to the
            // value text, and [PERCENTAGE] is not handled here.
            label = labelConfig.getText();
            if ("".equals(label)) {
                return "";
            }
            if (label.indexOf("[SERIES NAME]") >= 0) {
                label = IdentifierCheck.replace(label, "[SERIES NAME]", seriesName);
            } else if (label.indexOf("[CATEGORY NAME]") >= 0) {
                label = IdentifierCheck.replace(label, "[CATEGORY NAME]", categoryText);
            } else if (label.indexOf("[VALUE]") >= 0) {
                label = IdentifierCheck.replace(label, "[VALUE]", valueText);
            } else if (label.indexOf("[XVALUE]") >= 0) {
                label = IdentifierCheck.replace(label, "[XVALUE]", categoryText);
            } else if (label.indexOf("[YVALUE]") >= 0) {
                label = IdentifierCheck.replace(label, "[YVALUE]", valueText);
            }
        }
        return label;
    }

    public static void layoutPieArea(Rect[] bounds, ChartContext2 shape) {
        // Insets each side by 3/400 of the width and height, so a 400×800 area loses 3 px left and
        // right and 6 px top and bottom.
        int paddingHorizontal = MathUtil.round((double) ((((float) bounds[0].getWidth()) / 400.0f) * 3.0f));
        int paddingVertical = MathUtil.round((double) ((((float) bounds[0].getHeight()) / 400.0f) * 3.0f));
        bounds[0].setX(bounds[0].getX() + paddingHorizontal);
        bounds[0].setY(bounds[0].getY() + paddingVertical);
        bounds[0].setWidth(bounds[0].getWidth() - (paddingHorizontal * 2));
        bounds[0].setHeight(bounds[0].getHeight() - (paddingVertical * 2));
        double depthRatio = 0.1428571492433548d / Math.cos(0.17453292519943295d);
        // getDepth() is read as an angle in degrees. The tilt factor is sin(a) plus the scaled
        // height times cos(a).
        double angleRad = (((double) shape.getDepth()) * Math.PI) / 180.0d;
        double aspectHeightScale = Math.sin(angleRad) + ((((double) shape.getHeight()) * depthRatio) / 100.0d) * Math.cos(angleRad);
        double requiredWidth = ((double) bounds[0].getWidth()) * aspectHeightScale;
        double requiredHeight = ((double) bounds[0].getHeight()) / (Math.sin(angleRad) + ((((double) shape.getHeight()) * depthRatio) / 100.0d) * Math.cos(angleRad));
        // If the width times the factor fits in the height, the height shrinks to that and is
        // centred vertically. Otherwise the width becomes the height divided by the factor and is
        // centred horizontally. At depth 90 the factor is 1, so the area becomes a centred square
        // of the smaller side.
        if (requiredWidth <= ((double) bounds[0].getHeight())) {
            double centerY = (double) (bounds[0].getY() + bounds[0].getHeight() / 2.0f);
            bounds[0].setY(MathUtil.toInt(centerY - (requiredWidth / 2.0d)));
            bounds[0].setHeight(MathUtil.toInt(requiredWidth));
        } else {
            double centerX = (double) (bounds[0].getX() + bounds[0].getWidth() / 2.0f);
            bounds[0].setX(MathUtil.toInt(centerX - (requiredHeight / 2.0d)));
            bounds[0].setWidth(MathUtil.toInt(requiredHeight));
        }
        // The scale is the projected depth relative to the final height, and it is stored on the
        // context for PieChart2 to read.
        shape.setScale((float) ((((((double) bounds[0].getWidth()) * depthRatio) * ((double) shape.getHeight())) / 100.0d * Math.cos(angleRad)) / ((double) bounds[0].getHeight())));
    }

    /**
     * Does nothing unless the bounds are positive, the shape type is 45 or 48 and the bounds layer
     * has a border. In that case it first insets 4 px on each side.
     */
    public static void adjustPieBounds(ChartContext2 shape, Rect[] bounds, ChartSeries drawing) throws Exception {
        if (bounds[0].getWidth() > 0 && bounds[0].getHeight() > 0) {
            if (shape.getShapeType() != 45 && shape.getShapeType() != 48) {
                return;
            }
            TextStyle boundsLayer = shape.getBoundsLayer();
            if (boundsLayer.hasBorder()) {
                bounds[0].setX(bounds[0].getX() + 4);
                bounds[0].setY(bounds[0].getY() + 4);
                bounds[0].setWidth(bounds[0].getWidth() - 8);
                bounds[0].setHeight(bounds[0].getHeight() - 8);
                if (drawing.anyChildHasFillFormat() && (drawing.getStyleGroup().getMode() == 4 || drawing.getStyleGroup().getMode() == 0)) {
                    // A further inset of 6% of the content size per side applies, so a 200-px-wide
                    // content area loses another 12 px on the left and right.
                    int insetX = MathUtil.round((double) ((((float) shape.getContentWidth()) / 100.0f) * 6.0f));
                    int insetY = MathUtil.round((double) ((((float) shape.getContentHeight()) / 100.0f) * 6.0f));
                    bounds[0].setX(bounds[0].getX() + insetX);
                    bounds[0].setY(bounds[0].getY() + insetY);
                    bounds[0].setWidth(bounds[0].getWidth() - (insetX * 2));
                    bounds[0].setHeight(bounds[0].getHeight() - (insetY * 2));
                }
            }
        }
    }

    public static void drawPieChart(Canvas3 g, ChartContext2 shape) throws Exception {
        // Only the first series is drawn, so the series list must not be empty.
        List children = shape.getItems().getSeriesList();
        ChartSeries series = (ChartSeries) children.get(0);
        DataPoints points = series.getChildren();
        Color[] colors = new Color[points.getCount()];
        Color[] themeColors = shape.getHandler().getTheme().getColors(shape.getType(), points.getCount());
        for (int i = 0; i < points.getCount(); i++) {
            Node2 part = points.getPoint(i);
            // The colour is stored in each point's geometry cache, taken from the theme colours
            // when the series varies colours and from the series colour otherwise.
            if (series.isVaryColors()) {
                part.getGeometryCache().setColor(themeColors[i]);
            } else {
                part.getGeometryCache().setColor(series.getGeometry().getColor());
            }
            colors[i] = part.getGeometryCache().getColor();
        }
        double[] values = new double[points.getCount()];
        for (int i = 0; i < points.getCount(); i++) {
            values[i] = Math.abs(points.getPoint(i).getPosition());
        }
        String[] tooltips = new String[points.getCount()];
        double sum = 0.0d;
        for (int i = 0; i < points.getCount(); i++) {
            sum += Math.abs(points.get(i).getPosition());
        }
        // Absolute values are used, so negative points still get slices. When every value is zero
        // the method returns before any layout, so the bounds and explosion distances are left
        // untouched.
        if (sum == 0.0d) {
            return;
        }
        for (int i = 0; i < points.getCount(); i++) {
            double position = Math.abs(points.getPoint(i).getPosition());
            // Each label gets its point's share of the total; for example, values 1 and 3 give
            // 0.25 and 0.75.
            tooltips[i] = buildLabelText(series, i, sum != 0.0d ? position / sum : 0.0d);
        }
        // The array wraps the layer's own Rect object, so layoutPieArea changes the layer's stored
        // bounds as well.
        Rect[] bounds = new Rect[]{shape.getBoundsLayer().bounds};
        layoutPieArea(bounds, shape);
        Rect bound = bounds[0];
        // Halve large explosion distances while drawing; the originals are restored afterwards.
        for (int i = 0; i < points.getCount(); i++) {
            Node2 part = points.getPoint(i);
            if (part.ensureRenderCache().isExploded() && part.ensureRenderCache().getOffset().getDistance() > 1.0d) {
                // The original distance is kept in savedDistance, so a distance of 4 is drawn as 2
                // and put back after drawing. Distances of 1 or less are drawn unchanged.
                part.ensureRenderCache().getOffset().savedDistance = part.ensureRenderCache().getOffset().getDistance();
                part.ensureRenderCache().getOffset().setDistance(part.ensureRenderCache().getOffset().getDistance() * 0.5d);
            }
        }
        GraphicsState savedState = g.saveState();
        g.setHint(4, true);
        PieChart2 chart = new PieChart2(bound.getX(), bound.getY(), bound.getWidth(), bound.getHeight(), values, colors, shape.getScale(), tooltips, points);
        // Loading, drawing and label layout run in this order, and release runs in the finally
        // block even if drawing fails.
        try {
            chart.loadFromChart(series);
            chart.save(g);
            chart.layoutLabels(g, series);
        } finally {
            chart.release();
        }
        for (int i = 0; i < points.getCount(); i++) {
            Node2 part = points.getPoint(i);
            // A nonzero savedDistance marks the points halved above. Resetting it to 0 keeps a
            // later call from restoring a stale value.
            if (part.ensureRenderCache().isExploded() && part.ensureRenderCache().getOffset().savedDistance != 0.0d) {
                part.ensureRenderCache().getOffset().setDistance(part.ensureRenderCache().getOffset().savedDistance);
                part.ensureRenderCache().getOffset().savedDistance = 0.0d;
            }
        }
        g.restoreState(savedState);
    }
}
