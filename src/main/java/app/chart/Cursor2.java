package app.chart;

/**
 * A cursor over the cells of a value that spans rows and columns (a range or an array): its size,
 * the value at a row and column, and a walk over the values.
 */
public interface Cursor2 {

    int getRowCount();

    int getColumnCount();

    /** The value at the row and column, both counted from 0 within the cursor. */
    Value valueAt(int row, int column);

    /** Moves back before the first value. */
    void reset();

    boolean hasNext();

    Value current();

    /** Gives the cursor up; with keep, it may be used again after reset. */
    void release(boolean keep);
}
