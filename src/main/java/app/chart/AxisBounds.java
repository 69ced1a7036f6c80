package app.chart;

/** The body renderer of enclosed (3-D) charts: the plot area, as flat charts draw it. */
public class AxisBounds {

    public static void render(ChartContext2 chart) throws Exception {
        ListUtil.render(chart);
    }
}
