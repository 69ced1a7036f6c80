package app.chart;

/** Chart-type tests for the series record: which types count X values and bubble sizes. */
public class RecordFlags {
    /** Scatter and bubble categories are X values, not capped at the value count. */
    public static boolean isUnclamped(int type) {
        return ChartTypes.isScatter(type) || ChartTypes.isBubble(type);
    }

    /** Only bubble charts have the third (size) range. */
    public static boolean hasSizeRange(int type) {
        return ChartTypes.isBubble(type);
    }
}
