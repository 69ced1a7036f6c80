package app.chart;

import app.biff.util.geom.Bounds;
import app.biff.util.geom.Rect;

/** The body renderer of flat (2-D) charts: the plot area with its fill and border. */
public class ListUtil {

    public static void render(ChartContext2 chart) throws Exception {
        TextStyle plot = chart.getBoundsLayer();
        Rect r = plot.bounds;
        Bounds bounds = new Bounds(r.getLeft(), r.getTop(), r.getWidth(), r.getHeight());
        plot.getFill().refresh();
        plot.getBorder().refresh();
        if (chart.getCanvas() != null && !chart.isLayingOut()) {
            plot.getFill().drawTransform(bounds);
            plot.getBorder().draw(bounds);
        }
    }

    /** The whole number a category value stands for: a date's serial number, else the number itself. */
    public static int resolveIndex(Object value, boolean date1904) {
        if (value instanceof CalendarDate) {
            return (int) NumberUtil.toSerial((CalendarDate) value, date1904);
        }
        return app.biff.util.DataUtil.toInt(value);
    }

    /**
     * The distinct values of an axis' category labels in ascending order: a label cell gives its
     * value, a date its serial number; values that are not numbers follow in their own order.
     */
    public static java.util.ArrayList selectItems(java.util.ArrayList labels, boolean date1904) {
        java.util.TreeMap<Double, Object> numbers = new java.util.TreeMap<>();
        java.util.ArrayList others = new java.util.ArrayList();
        for (Object label : labels) {
            Object value = label instanceof CellState ? ((CellState) label).getValue() : label;
            if (value instanceof CalendarDate) {
                value = Double.valueOf(NumberUtil.toSerial((CalendarDate) value, date1904));
            }
            if (value instanceof Number) {
                numbers.putIfAbsent(((Number) value).doubleValue(), value);
            } else if (value != null && !others.contains(value)) {
                others.add(value);
            }
        }
        java.util.ArrayList items = new java.util.ArrayList(numbers.values());
        items.addAll(others);
        return items;
    }

    /**
     * Where the bars of the series (ChartSeries) start: 1 when no value is below 0 (at the value
     * axis minimum), 2 when none is above 0 (at its maximum), 0 for mixed signs (at 0).
     */
    public static int getStackMode(Iterable series) {
        boolean positive = false;
        boolean negative = false;
        for (Object each : series) {
            for (Object point : ((ChartSeries) each).getChildren().getPoints()) {
                double value = ((Node2) point).getPosition();
                positive |= value > 0;
                negative |= value < 0;
            }
        }
        return positive && negative ? 0 : negative ? 2 : 1;
    }

    /** The same test with the sides named from the other end: 1 all values at most 0, 2 none below 0, 0 mixed. */
    public static int baselineSide(Iterable series) {
        int mode = getStackMode(series);
        return mode == 0 ? 0 : 3 - mode;
    }
}
