package app.chart;

/**
 * The chart types whose series are drawn as lines with markers rather than filled shapes: the
 * line family (primary), the scatter family (secondary) and the stock types (special).
 */
public class ChartTypeGroups {
    public static boolean isPrimaryGroup(int type) {
        return ChartTypes.isLine(type);
    }

    public static boolean isSecondaryGroup(int type) {
        return ChartTypes.isScatter(type);
    }

    public static boolean isSpecialGroup(int type) {
        return ChartTypes.isStock(type);
    }
}
