package app.chart;

/** An item ordered by a numeric key. */
public interface SortItem {

    float getSortKey();
}
