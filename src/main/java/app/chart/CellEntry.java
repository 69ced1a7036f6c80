package app.chart;

/**
 * One stored line of cells as the reference cursors read it (ReferenceToken and its subclasses): its
 * position, a search for the entry at or next to a position, and the reading of an entry into a
 * cell slot. No store hands such a line out yet; the cursors that read one are only copied.
 */
public interface CellEntry {

    /** The position of the line (the row of a row of cells). */
    int getPosition();

    /**
     * Finds the stored entry from state.column on (or back from it), starting after index from;
     * limit bounds the search. Returns the entry's index and leaves its position in state.column, or
     * a negative number when there is none.
     */
    int find(BorderStyle state, int from, short limit, boolean inclusive, boolean backward);

    /** Reads the entry at index (its column, type, value and style) into state. */
    void readEntry(int index, BorderStyle state);

    /** A walk over the entries between the first and last position. */
    CellIterator createCursor(int first, int last);
}
