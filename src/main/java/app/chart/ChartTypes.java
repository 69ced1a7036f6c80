package app.chart;

/**
 * The engine's chart-type numbering, by family: area 0-5, bar 6-11, bubble 12-13, column 14-20,
 * cone 21-27, cylinder 28-34, doughnut 35-36, line 37-43, pie 44-49, pyramid 50-56, radar 57-59,
 * scatter 60-64, stock 65-68, surface 69-72: the ranges ChartWriter.writeChartType writes one
 * chart-group record for. Within the area, bar, column and line families the order is plain,
 * stacked, 100%, then the 3-D variants (stacked types 1, 4, 7, 10, 15, 19, 38, 41).
 */
public class ChartTypes {
    public static boolean isBar(int type) {
        return type >= 6 && type <= 11 || type >= 14 && type <= 34 || type >= 50 && type <= 56;
    }

    public static boolean isBubble(int type) {
        return type == 12 || type == 13;
    }

    public static boolean isDoughnut(int type) {
        return type == 35 || type == 36;
    }

    public static boolean isLine(int type) {
        return type >= 37 && type <= 43;
    }

    public static boolean isPie(int type) {
        return type >= 44 && type <= 49;
    }

    public static boolean isRadar(int type) {
        return type >= 57 && type <= 59;
    }

    public static boolean isScatter(int type) {
        return type >= 60 && type <= 64;
    }

    public static boolean isStock(int type) {
        return type >= 65 && type <= 68;
    }

    public static boolean isSurface(int type) {
        return type >= 69 && type <= 72;
    }
}
