package app.chart;

import java.util.Comparator;

/** Orders legend entries by their series' index, then series entries before trendline ones. */
public class ItemComparator2 implements Comparator<SeriesItem> {
    @Override
    public int compare(SeriesItem a, SeriesItem b) {
        int bySeries = Integer.compare(a.getData().getIndex(), b.getData().getIndex());
        return bySeries != 0 ? bySeries : Integer.compare(a.getKind(), b.getKind());
    }
}
