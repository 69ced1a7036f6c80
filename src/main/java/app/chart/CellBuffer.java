package app.chart;

/**
 * The cells a cursor has already given, kept so that a walk over the same range reads them again
 * without asking the cursor: a walk of its own over the kept cells (positioned by row and column,
 * or by index), the cells put and read back, and views of one row or one column.
 */
public interface CellBuffer {

    /** The same cells, kept for another cursor over them. */
    CellBuffer forCursor(Cursor2 cursor);

    /** A cursor over the kept cells for the calculation, values of the kind given; null when not all are kept. */
    Cursor2 createCursor(CellCalc context, int kind);

    /** Moves back before the first cell. */
    void rewind();

    void put(int row, int column, Value value);

    /** Follows the cell being calculated. */
    void setRange(CellCalc context);

    /** Keeps the value as the current cell's. */
    void setCurrent(Value value);

    /** Moves to the cell of the index; false past the last. */
    boolean advance(int index);

    /** Moves to the cell; false past the last. */
    boolean advanceTo(int row, int column);

    CellBuffer sliceRows(int row);

    /** Moves the walk to the cell, filling the cells passed over. */
    void setPosition(int row, int column);

    boolean moveNext();

    CellBuffer sliceCols(int column);

    /** The kept value of the current cell, null when it is not kept yet. */
    Value getCurrent();

    /** The kept value of the cell, null when it is not kept yet. */
    Value get(int row, int column);

    int getRowIndex();

    int getColumnIndex();

    /** The index of the current cell. */
    int getSize();

    /** Moves the walk to the cell of the index, filling the cells passed over. */
    void setSize(int index);

    /** The cursor has no more cells: the cells not kept yet get the fill value. */
    void invalidate();
}
