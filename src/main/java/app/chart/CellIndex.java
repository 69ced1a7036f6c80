package app.chart;

/**
 * The stored lines of cells of an area in order of position, as CellRangeCursor walks one ordinal
 * across them (see CellEntry), with the value that positions without an entry give. No store hands
 * one out yet.
 */
public abstract class CellIndex {

    /** The value of a position that has no entry, or whose entry holds nothing at the ordinal. */
    public Value defaultValue;

    /** The entry at index, in order of position. */
    public abstract CellEntry entryAt(int index);

    /** The index of the entry at position, or -(insertion point) - 1 when there is none. */
    public abstract int indexOf(int position);
}
