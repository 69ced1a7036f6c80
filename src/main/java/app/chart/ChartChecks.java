package app.chart;

/** Chart-type family tests on the numbering of ChartTypes. */
public class ChartChecks {
    public static boolean isLineType(int type) {
        return ChartTypes.isLine(type);
    }

    public static boolean isScatterType(int type) {
        return ChartTypes.isScatter(type);
    }
}
