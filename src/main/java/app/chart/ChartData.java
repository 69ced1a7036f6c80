package app.chart;

/** The data sources of one series: its values, categories and bubble sizes. */
public class ChartData {
    public Selection valueRange;
    public Selection categoryRange;
    public Selection sizeRange;

    public Selection getValueRange() {
        return valueRange;
    }

    public Selection getCategoryRange() {
        return categoryRange;
    }

    public Selection getSizeRange() {
        return sizeRange;
    }

    /** The number of values, 0 without a value source. */
    public int getPointCount() {
        return valueRange == null ? 0 : valueRange.getCount();
    }
}
