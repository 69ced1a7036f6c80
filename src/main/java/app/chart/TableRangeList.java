package app.chart;

/** The page breaks of one direction: each break's position (value) and the span it covers (start..end). */
public class TableRangeList extends ItemList11<IndexSpan> {

    /** Adds a break at index covering the default span. */
    public void addIndex(int index) {
        items.add(new IndexSpan(index));
    }

    /** Adds a break at index covering start..end. */
    public void addRange(int index, int start, int end) {
        IndexSpan span = new IndexSpan(index);
        span.setStart(start);
        span.setEnd(end);
        items.add(span);
    }
}
