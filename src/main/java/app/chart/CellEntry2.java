package app.chart;

/** A cell reference entry of a property list: its type, row and column, or an index with a count. */
public class CellEntry2 {
    public int type;
    public int row;
    public int column;
    public int index;
    public int count;
}
