package app.chart;

/** A section of a property set: its id and the cell rectangle it covers. */
public class RangeEntry {
    public int id;
    public CellRange2 rect;
}
