package app.chart.biff.util;

/** An item that orders itself against another. */
public interface Sortable {
    int compareTo(Object other);
}
