package app.chart;

import app.biff.util.geom.Point;

/** The body renderer of enclosed (3-D) charts: the plot area, as flat charts draw it; and the end points of its axes. */
public class AxisBounds {

    public static void render(ChartContext2 chart) throws Exception {
        ListUtil.render(chart);
    }

    /** The two ends of the category axis line: the bottom edge of the plot area, left to right. */
    public static Point[] getEndpoints(ChartContext2 chart) {
        Scale plot = chart.getTopEdgeRef();
        return new Point[] {new Point(plot.getLeft(), plot.getBottom()), new Point(plot.getRight(), plot.getBottom())};
    }
}
