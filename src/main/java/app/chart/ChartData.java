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
}
