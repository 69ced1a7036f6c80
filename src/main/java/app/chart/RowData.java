package app.chart;

/** One row of source data: its cell values and whether the row is hidden. */
public class RowData {
    public Object[] cells;
    public boolean hidden;
}
