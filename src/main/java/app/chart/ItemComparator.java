package app.chart;

import java.util.Comparator;

/** Orders chart series by their index. */
public class ItemComparator implements Comparator<ChartSeries> {
    @Override
    public int compare(ChartSeries a, ChartSeries b) {
        return Integer.compare(a.getIndex(), b.getIndex());
    }
}
