package app.chart;

/** Tells which references of a formula depend on one cell (a data table's input cell). */
public interface RangeMatcher {

    /** The cell's row. */
    int getRow();

    /** The cell's column. */
    int getCol();

    /** True when a cell of the area depends on the cell through its formula. */
    boolean matches(RangeDescriptor area);
}
