package app.chart;

/** A consolidation range: the page item index of each page field. */
public class RangeData {
    public int[] values;
}
