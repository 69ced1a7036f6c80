package app.chart;

/** Grouping helpers of the chart painters. */
public class GroupingUtil {

    /** The word a default series name starts with, in the language given (ISO 639 code). */
    public static String getLabel(String language) {
        if ("de".equals(language)) {
            return "Datenreihen";
        }
        if ("fr".equals(language)) {
            return "S\u00e9rie";
        }
        if ("es".equals(language) || "it".equals(language) || "pt".equals(language)) {
            return "Serie";
        }
        return "Series";
    }

    /** Adds a line point and its category index: in front of the others on a reversed axis, else after them. */
    public static void addToGroup(app.biff.util.geom.Point point, java.util.ArrayList points, java.util.ArrayList indices,
            int index, boolean reversed) {
        points.add(reversed ? 0 : points.size(), point);
        indices.add(reversed ? 0 : indices.size(), Integer.valueOf(index));
    }

    /** Leaves a gap in the line at each marked category index: its point becomes null. */
    public static void mergeGroups(java.util.ArrayList points, java.util.ArrayList indices, java.util.ArrayList marked) {
        for (int i = 0; i < indices.size(); i++) {
            if (marked.contains(indices.get(i))) {
                points.set(i, null);
            }
        }
    }

    /** The sum of the values the series (ChartSeries) have at the point index. */
    public static double totalAt(java.util.List series, int pointIndex) {
        double total = 0;
        for (Object each : series) {
            Node2 point = ((ChartSeries) each).getChildren().getPoint(pointIndex);
            if (point != null) {
                total += point.getPosition();
            }
        }
        return total;
    }

    /**
     * The stacked segment of a series' point: value[0] comes in as the point's value; total[0]
     * leaves as the running total up to this series, that is the values of the earlier series
     * of the same sign at the point plus this one. False when that total lies outside min..max.
     */
    public static boolean accumulate(double[] value, double[] total, java.util.List series, int seriesPos, int pointIndex,
            double max, double min) {
        double sum = value[0];
        for (int i = 0; i < seriesPos && i < series.size(); i++) {
            Node2 point = ((ChartSeries) series.get(i)).getChildren().getPoint(pointIndex);
            if (point != null && Math.signum(point.getPosition()) == Math.signum(value[0])) {
                sum += point.getPosition();
            }
        }
        total[0] = sum;
        return sum >= Math.min(min, max) && sum <= Math.max(min, max);
    }

    /**
     * The stacked segment of a point: start[0] leaves as the running total of the earlier series
     * of the same sign at the point and end[0] as that plus the point's value. False when the
     * total to share the stack by is 0.
     */
    public static boolean resolveRange(double[] start, double[] end, java.util.List series, int seriesPos, int pointIndex,
            ChartAxis axis, double total) {
        double value = start[0];
        double[] running = {0};
        accumulate(start, running, series, seriesPos, pointIndex, Double.MAX_VALUE, -Double.MAX_VALUE);
        start[0] = running[0] - value;
        end[0] = running[0];
        return total != 0;
    }
}
