/*
 * Turns one series' points into pixel positions inside bnds and records error-bar arms on the
 * series' X and Y error-bar formats. It then draws the lines and markers and returns one entry per
 * visible marker. Visibility code 1 selects the primary axes and any other code the secondary
 * ones. Each index below count gets a slot in markerPoints and in indexes, null when the point is
 * skipped, so both lists stay the same length.
 */
package app.chart;

import app.core.chart.ChartContext;
import app.util.collections.ListUtils;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.Point;
import app.chart.drawing.BrushPaint;
import java.util.ArrayList;

public final class SeriesPointBuilder {
    public static ArrayList buildPlotPoints(Canvas3 out, ChartContext st, Bounds bnds, float baseline, double catMinVal, int count) {
        Shape model = st.getContext();

        AxisConfig sConf;
        AxisConfig domAxis;
        if (st.getVisibilityCode() == 1) {
            domAxis = model.getXAxis();
            sConf = model.getYAxis();
        } else {
            domAxis = model.getSecondaryXAxis();
            sConf = model.getSecondaryYAxis();
        }
        // When the value axis is logarithmic, its bounds and the baseline value go through
        // ChartMath.toLogScale, so every later ratio uses the same units.
        double domMinVal = sConf.isLogScale() ? ChartMath.toLogScale(sConf.getMin()) : sConf.getMin();
        double domMaxVal = sConf.isLogScale() ? ChartMath.toLogScale(sConf.getMax()) : sConf.getMax();
        double catBaseVal = sConf.isLogScale() ? ChartMath.toLogScale(catMinVal) : catMinVal;

        double domStart = domAxis.isLogScale() ? ChartMath.toLogScale(domAxis.getMin()) : domAxis.getMin();
        double domEnd = domAxis.isLogScale() ? ChartMath.toLogScale(domAxis.getMax()) : domAxis.getMax();

        st.isHighlighted();
        st.getHints();
        st.getAnchors();
        st.getBodyView();
        st.getTitleView();

        ArrayList sliceList = new ArrayList();
        double maxVal = domEnd - domStart;

        // horizontal pixels per domain unit
        double interval = bnds.getWidth();
        // Example: a width of 400 over a domain from 0 to 10 gives 40 pixels per unit.
        interval /= maxVal;
        boolean useGranularity = domAxis.categoryAxis;
        // On a category axis, count is replaced by the axis maximum. Between ticks the width is
        // divided by span plus one, so 400 over 0..10 gives about 36.36 per unit, and each point
        // then shifts half a step.
        if (useGranularity) {
            count = (int) domAxis.getMax();
            if (domAxis.isBetweenTicks()) {
                interval = bnds.getWidth();
                interval /= maxVal + 1;
            }
        }

        ArrayList markerPoints = new ArrayList();
        ArrayList indexes = new ArrayList();
        ShapeSeries slices = st.getPoints();
        for (int index = 0; index < count; index++) {
            PieSlice slice = slices.getPoint(index);
            // Missing, hidden, blank or invalid points keep a null slot with their index.
            if (slice == null || slice.isHidden() || slice.isBlank() || slice.isInvalid()) {
                ListUtils.addAndIndex(markerPoints, null);
                ListUtils.addAndIndex(indexes, Integer.valueOf(index));
                continue;
            }

            float step = (float) interval;
            double pixelX = step * (slice.getXValue() - domStart);
            if (domAxis.isBetweenTicks()) {
                pixelX += step / 2.0F;
            }

            // A reversed domain axis measures from the right edge.
            if (domAxis.isReversed()) pixelX = (bnds.getX() + bnds.getWidth()) - pixelX;
            else pixelX = (bnds.getX()) + pixelX;

            double baseY = baseline;

            // vertical offset of the point from the baseline
            double ratioY = (slice.getYValue() - catBaseVal) / (domMaxVal - domMinVal);
            // Example: y 50, baseline value 0, a value range of 0 to 100 and height 300 give 150
            // pixels, so a baseline of 350 puts the point at 200, or at 500 on a reversed axis.
            double pixelY = bnds.getHeight() * ratioY;

            ChartSeries2 format = st.getXErrorBars();
            float barX = (float) pixelX;
            Point necessary = new Point(barX, baseline);
            // The same Point goes to both error-bar series, at the plotted height.
            if (!sConf.isReversed()) {
                necessary.setY(necessary.getY() - (float) pixelY);
            } else {
                necessary.setY(necessary.getY() + (float) pixelY);
            }
            if (format != null) {
                double lowerBound;
                double upperBound;
                // Type 0 reads the per-index plus and minus lists, using 0 where a list is too
                // short. Type 1 uses one fixed value, type 2 takes that value as a percentage of
                // the X value, and any other type gives 0. The plus amount is passed first.
                switch (format.getValueType()) {
                    case 0:
                        lowerBound = format.getPlusValues().size() > index ? format.toNumber(format.getPlusValues().get(index)) : 0.0D;
                        upperBound = format.getMinusValues().size() > index ? format.toNumber(format.getMinusValues().get(index)) : 0.0D;
                        break;
                    case 1:
                        lowerBound = format.getValue();
                        upperBound = lowerBound;
                        break;
                    case 2:
                        lowerBound = format.getValue() * slice.getXValue() / 100.0D;
                        upperBound = lowerBound;
                        break;
                    default:
                        lowerBound = 0.0D;
                        upperBound = lowerBound;
                        break;
                }
                // These amounts scale by width over the domain span, not by interval, so
                // between-tick spacing leaves them unchanged.
                float deltaHighX = (float) (bnds.getWidth() * (lowerBound / maxVal));
                float deltaLowX = (float) (bnds.getWidth() * (upperBound / maxVal));
                format.addErrorPoint(necessary, deltaHighX, deltaLowX);
            }

            format = st.getYErrorBars();
            if (format != null) {
                double deltaLow = 0.0D;
                double deltaHigh;
                switch (format.getValueType()) {
                    case 0:
                        deltaHigh = format.getPlusValues().size() > index ? format.toNumber(format.getPlusValues().get(index)) : 0.0D;
                        if (format.getMinusValues().size() > index) {
                            deltaLow = format.toNumber(format.getMinusValues().get(index));
                        }
                        break;
                    case 1:
                        deltaLow = format.getValue();
                        deltaHigh = deltaLow;
                        break;
                    case 2:
                        deltaLow = format.getValue() * slice.getYValue() / 100.0D;
                        deltaHigh = deltaLow;
                        break;
                    default:
                        deltaHigh = deltaLow;
                        break;
                }
                // Y amounts follow the same types, with the percentage taken of the Y value and
                // scaled by height over the value range.
                float range = (float) (domMaxVal - domMinVal);
                float deltaHighY = (float) deltaHigh / range * bnds.getHeight();
                float deltaLowY = (float) deltaLow / range * bnds.getHeight();
                format.addErrorPoint(necessary, deltaHighY, deltaLowY);
            }

            // The marker gets its own Point at the same position as the error-bar Point.
            baseY = !sConf.isReversed() ? baseY - pixelY : baseY + pixelY;
            Point lowerPoint = new Point(barX, (float) baseY);
            ListUtils.addAndIndex(markerPoints, lowerPoint);
            ListUtils.addAndIndex(indexes, Integer.valueOf(index));
            if (slice.getMarker().isVisible()) {
                // Each entry holds the series index in its owner, the point index, the pixel point
                // and the domain axis.
                ListUtils.addAndIndex(sliceList, new Object[]{Integer.valueOf(st.getIndexInOwner()), Integer.valueOf(index), lowerPoint, domAxis});
            }
        }

        // The brush is disposed only after drawLines, the one call that takes it, and markers are
        // drawn after the lines.
        BrushPaint strokeBrush = LineRenderer.buildStyle(st.getLineFormat());

        ChartPointsBuilder.drawLines(out, st, markerPoints, indexes, strokeBrush, bnds);
        ChartPointsBuilder.drawMarkers(out, st, markerPoints, bnds);

        strokeBrush.dispose();

        return sliceList;
    }
}
