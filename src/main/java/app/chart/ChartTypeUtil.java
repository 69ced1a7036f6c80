package app.chart;

/** What a chart type writes in its BIFF chart: axes, 3-D records and leader lines. */
public class ChartTypeUtil {
    /** 3-D types: they take the 3-D record and the wall and floor frames. */
    public static boolean supportsTitle(int type) {
        return type >= 3 && type <= 5 || type >= 9 && type <= 11 || type >= 17 && type <= 34
                || type == 43 || type == 45 || type == 48 || type >= 50 && type <= 56 || ChartTypes.isSurface(type);
    }

    /** Every type except the pie and doughnut families has axes. */
    public static boolean hasAxes(int type) {
        return !ChartTypes.isPie(type) && !ChartTypes.isDoughnut(type);
    }

    /** Scatter and bubble charts have a value axis in place of the category axis. */
    public static boolean hasValueXAxis(int type) {
        return ChartTypes.isScatter(type) || ChartTypes.isBubble(type);
    }

    /** Types with a depth (series) axis: the non-stacked 3-D area, column and line types and surfaces. */
    public static boolean hasSeriesAxis(int type) {
        return type == 3 || type == 17 || type == 27 || type == 34 || type == 43 || type == 56 || ChartTypes.isSurface(type);
    }

    /** Leader lines belong to pie chart groups only. */
    public static boolean supportsMarker(int type) {
        return ChartTypes.isPie(type);
    }
}
