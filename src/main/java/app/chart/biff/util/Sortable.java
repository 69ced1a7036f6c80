package app.chart.biff.util;

/** An item that orders itself against another; lists of them are sorted with Collections.sort. */
public interface Sortable extends Comparable {
    int compareTo(Object other);
}
