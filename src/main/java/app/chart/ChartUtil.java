/*
 * Static helpers for series data and error bars. removeEntriesAt drops one category index from
 * every series. filterOutOfRange calls it for each category label whose value lies outside a fixed
 * axis bound, which keeps labels and series entries aligned. clampToAxisRange replaces positive
 * values with their base-10 logarithm on log-scale axes and hides the rest. drawErrorBars strokes
 * the error points already stored on a series, clipped to the plot bounds.
 */
package app.chart;

import app.core.chart.ChartContext;
import app.chart.MathUtil;
import app.biff.util.geom.Bounds;
import app.biff.util.geom.Point;
import java.util.ArrayList;

public final class ChartUtil {
    /**
     * Removes the entry at index from every series that holds one. With index 2, a series of two
     * entries keeps both and one of three loses its third.
     */
    public static void removeEntriesAt(PlotContext xModel, int index) throws Exception {
        for (int k1 = 0; k1 < xModel.getCount(); k1++) {
            ItemList11 xColl = xModel.getSeries(k1).getShapes();
            if (xColl.getCount() > index) {
                xColl.removeAt(index);
            }
        }
    }

    /**
     * Each stored point gets up to two arms plus caps 6 units across. Direction 2 draws nothing, 0
     * draws both arms, 3 only the minus arm and 1 only the plus arm. Points with a NaN arm or an
     * empty position are skipped.
     */
    public static void drawErrorBars(Canvas3 canvas, ChartSeries2 ser, int seriesIndex, Bounds bounds) {
        if (ChartMath.isEmpty(bounds)) return;
        if (ser == null) return;

        for (int n = 0; n < ser.errorPoints.size(); n++) {
            Point pos = ((ErrorBarPoint) ser.errorPoints.get(n)).point;
            float plus = ((ErrorBarPoint) ser.errorPoints.get(n)).plus;
            float minus = ((ErrorBarPoint) ser.errorPoints.get(n)).minus;
            if (Float.isNaN(plus) || Float.isNaN(minus) || pos.isEmpty() || ser.getDirection() == 2) {
                continue;
            }

            // Vertical series get vertical bars unless NameMatcher forces horizontal for this
            // series index.
            boolean invert = ser.isVertical();
            if (NameMatcher.forcesHorizontal(seriesIndex)) {
                invert = false;
            }
            float x = pos.getX();
            float y = pos.getY();
            // For vertical bars, a point left or right of the bounds is skipped, its y is clamped,
            // and each arm end is clamped to the top and bottom.
            if (invert) {
                if (x < bounds.getLeft()) {
                    continue;
                }
                if (x > bounds.getRight()) {
                    continue;
                }
                if (y < bounds.getTop()) y = bounds.getTop();
                if (y > bounds.getBottom()) y = bounds.getBottom();
                if (ser.getDirection() == 0 || ser.getDirection() == 3) {
                    float endX = pos.getX();
                    // The minus arm goes toward smaller y. Example: top 10, y 20 and minus 30 give
                    // an end of -10, clamped to 10, so a 10-unit arm is drawn.
                    float endY = pos.getY() - minus;
                    if (endY < bounds.getTop()) {
                        endY = bounds.getTop();
                    }
                    if (endY > bounds.getBottom()) {
                        endY = bounds.getBottom();
                    }
                    // A zero arm draws no line, but its cap can still appear.
                    if (minus != 0) {
                        LineRenderer.drawLine(canvas, x, y, endX, endY, ser.getPen());
                    }

                    // A cap is drawn only where the unclamped arm end lies inside the bounds, so
                    // it is skipped in the example above.
                    if (ser.hasEndCaps() && pos.getY() - minus >= bounds.getTop() && pos.getY() - minus <= bounds.getBottom()) {
                        LineRenderer.drawLine(canvas, pos.getX() - 3, pos.getY() - minus, pos.getX() + 3, pos.getY() - minus, ser.getPen());
                    }
                }
                if (ser.getDirection() == 0 || ser.getDirection() == 1) {
                    float endX = pos.getX();
                    float endY = pos.getY() + plus;
                    if (endY < bounds.getTop()) endY = bounds.getTop();
                    if (endY > bounds.getBottom()) endY = bounds.getBottom();
                    if (plus != 0) {
                        LineRenderer.drawLine(canvas, x, y, endX, endY, ser.getPen());
                    }

                    if (ser.hasEndCaps() && pos.getY() + plus >= bounds.getTop() && pos.getY() + plus <= bounds.getBottom()) {
                        LineRenderer.drawLine(canvas, pos.getX() - 3, pos.getY() + plus, pos.getX() + 3, pos.getY() + plus, ser.getPen());
                    }
                }
            } else {
                // Horizontal bars mirror this: x is clamped, points above or below the bounds are
                // skipped, the minus arm extends right and the plus arm left.
                if (x < bounds.getLeft()) x = bounds.getLeft();
                if (x > bounds.getRight()) x = bounds.getRight();
                if (y < bounds.getTop()) {
                    continue;
                }
                if (y > bounds.getBottom()) {
                    continue;
                }
                if (ser.getDirection() == 0 || ser.getDirection() == 3) {
                    float endX = pos.getX() + minus;
                    float endY = pos.getY();
                    if (endX < bounds.getLeft()) endX = bounds.getLeft();
                    if (endX > bounds.getRight()) endX = bounds.getRight();
                    if (minus != 0) {
                        LineRenderer.drawLine(canvas, x, y, endX, endY, ser.getPen());
                    }

                    if (ser.hasEndCaps() && pos.getX() + minus >= bounds.getLeft() && pos.getX() + minus <= bounds.getRight()) {
                        LineRenderer.drawLine(canvas, pos.getX() + minus, pos.getY() - 3, pos.getX() + minus, pos.getY() + 3, ser.getPen());
                    }
                }
                if (ser.getDirection() == 0 || ser.getDirection() == 1) {
                    float endX = pos.getX() - plus;
                    float endY = pos.getY();
                    if (endX < bounds.getLeft()) endX = bounds.getLeft();
                    if (endX > bounds.getRight()) endX = bounds.getRight();
                    if (plus != 0) {
                        LineRenderer.drawLine(canvas, x, y, endX, endY, ser.getPen());
                    }

                    // Only the plus cap needs its end at least half a unit inside the left and
                    // right edges.
                    if (ser.hasEndCaps() && pos.getX() - plus >= bounds.getLeft() + 0.5F && pos.getX() - plus <= bounds.getRight() - 0.5F) {
                        LineRenderer.drawLine(canvas, pos.getX() - plus, pos.getY() - 3, pos.getX() - plus, pos.getY() + 3, ser.getPen());
                    }
                }
            }
        }
    }

    /**
     * Each converted value is overwritten, and the original is kept through setRawXValue or
     * setRawYValue, so a second run on the same model takes the logarithm again. A value of 1000
     * becomes 3, while zero or negative values are hidden. An excluded context is left untouched.
     */
    public static void clampToAxisRange(AxisConfig config, AxisConfig catConf, PlotContext model, ChartContext context) {
        if (context.isExcluded()) {
            return;
        }

        // X values are converted only when config is logarithmic and the context has category
        // values; Y values depend on catConf alone.
        if (config.isLogScale() && context.hasCategoryValues()) {
            for (int n = 0; n < model.getCount(); n++) {
                for (int m = 0; m < model.getItem(n).getShapes().getCount(); m++) {
                    PieSlice p = model.getSeries(n).getShapes().getItem(m);
                    if (p != null) {
                        if (p.getXValue() > 0) {
                            p.setRawXValue(p.getXValue());
                            p.setXValue(MathUtil.log(p.getXValue(), 10));
                        } else {
                            p.setHidden(true);
                        }
                    }
                }
            }
        }

        if (catConf.isLogScale()) {
            for (int n = 0; n < model.getCount(); n++) {
                for (int m = 0; m < model.getItem(n).getShapes().getCount(); m++) {
                    PieSlice p = model.getSeries(n).getShapes().getItem(m);
                    if (p != null) {
                        if (p.getYValue() > 0) {
                            p.setRawYValue(p.getYValue());
                            p.setYValue(MathUtil.log(p.getYValue(), 10));
                        } else {
                            p.setHidden(true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs only for axis type 2 with labels and series present, at least one bound fixed, and a
     * value range reported by NameMatcher.
     */
    public static void filterOutOfRange(AxisConfig config, ArrayList ds, PlotContext model) throws Exception {
        if (config.getType() != 2) {
            return;
        }
        if (ds.size() <= 0) {
            return;
        }
        if (model.getCount() <= 0) {
            return;
        }
        if (config.isAutoMax() && config.isAutoMin()) {
            return;
        }

        if (!NameMatcher.hasValueRange(config)) {
            return;
        }
        for (int n = 0; n < ds.size(); n++) {
            double domainV = NameMatcher.toAxisValue(((LabelEntry) ds.get(n)).getValue(), config.getOwner().getSettings());
            if (!config.isAutoMax() && domainV > config.getMax()) {
                // An out-of-range label is removed at the same index from every series, and n
                // steps back so the entry that moved into slot n is checked next. With max 10 and
                // labels 5, 12, 8, the 12 goes and 8 is then read at index 1.
                removeEntriesAt(model, n);
                ds.remove(n);
                n--;
            }
            if (!config.isAutoMin() && domainV < config.getMin()) {
                removeEntriesAt(model, n);
                ds.remove(n);
                n--;
            }
        }
    }
}
