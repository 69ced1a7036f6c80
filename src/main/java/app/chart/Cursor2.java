package app.chart;

/**
 * A cursor over the cells of a value that spans rows and columns (a range or an array): its size,
 * the value at a row and column, and a walk over the values. BaseSparseCursor holds the meaning of
 * each member.
 */
public interface Cursor2 {

    int getRowCount();

    int getColumnCount();

    /** The value at the row and column, both counted from 0 within the cursor. */
    Value valueAt(int row, int column);

    /** Moves back before the first value. */
    void reset();

    /** Moves to the next cell (as next). */
    boolean hasNext();

    /** The value of the current cell (as getCurrent). */
    Value current();

    /** Gives the cursor up; with keep, it may be used again after reset. */
    void release(boolean keep);

    Value getValue(int row, int column);

    Cursor2 copy(CellCalc context);

    int getCount();

    int getSize();

    boolean hasRow(int index);

    boolean contains(int row, int column);

    int getFirstRow();

    int getLastRow();

    int getFirstColumn();

    int getLastColumn();

    int getFirstIndex();

    int getLastIndex();

    int getCurrentRow();

    int getCurrentColumn();

    int getCurrentIndex();

    Value getCurrent();

    boolean next();

    void markPending();

    boolean consumePending();

    Cursor2 getRow(int row);

    Cursor2 getColumn(int column);

    Value getFirstValue();

    Value getLastValue();

    boolean matches(Value value);

    boolean isSingleRow();

    boolean isSingleColumn();

    boolean isSingleValue();

    boolean isUniform();

    void update(CellCalc context);

    boolean isRowRelative();

    boolean isColumnRelative();

    boolean isValid();

    Cursor2 resolve(CellCalc context);

    boolean isSparse();

    void setReadOnly(boolean readOnly);

    boolean isDirty();

    boolean isVolatile();

    boolean isScalar();

    boolean isCached();

    /** reset and release under the names DateFunctions and MatrixOps call them by. */
    default void rewind() {
        reset();
    }

    default void setClosed(boolean keep) {
        release(keep);
    }

    /** The slots under the names MatrixOps calls them by. */
    default int getColumns() {
        return getColumnCount();
    }

    default int getRows() {
        return getRowCount();
    }

    default Value elementAt(int row, int column) {
        return getValue(row, column);
    }

    default int getKind() {
        return getCount();
    }

    default boolean isHorizontal() {
        return isSingleRow();
    }

    default boolean isVertical() {
        return isSingleColumn();
    }

    /** The value of the cells a sparse cursor does not hold. */
    default Value first() {
        return getFirstValue();
    }

    /** The walk's position and moves under the names FormulaFunctions calls them by. */
    default int currentRow() {
        return getCurrentRow();
    }

    default int currentColumn() {
        return getCurrentColumn();
    }

    default int currentIndex() {
        return getCurrentIndex();
    }

    default boolean advanceTo(int row, int column) {
        return contains(row, column);
    }

    default int getLength() {
        return getSize();
    }

    default Value firstValue() {
        return getFirstValue();
    }

    /** Moves a sparse walk to its next held cell: its linear index, or the cell count past the last. */
    default int sparseIndex() {
        return next() ? getCurrentIndex() : getSize();
    }

    /** The slots under the names FormulaFunctions2 and BuiltinFunctions2 call them by. */
    default Value currentValue() {
        return getCurrent();
    }

    default boolean moveNext() {
        return next();
    }

    default int length() {
        return getSize();
    }

    default int columns() {
        return getColumnCount();
    }

    default int rows() {
        return getRowCount();
    }

    default Cursor2 column(int column) {
        return getColumn(column);
    }

    default Cursor2 row(int row) {
        return getRow(row);
    }

    default boolean isRow() {
        return isSingleRow();
    }

    default boolean isColumn() {
        return isSingleColumn();
    }

    default boolean seekTo(int index) {
        return hasRow(index);
    }

    /** The kind code (as getCount). */
    default int getType() {
        return getCount();
    }

    boolean getBounds(CellCalc context, int[] bounds);

    boolean getIndexes(CellCalc context, int[] indexes);

    /** Slots of the chained and composite ranges: see BaseSparseCursor. */
    boolean isEmpty();

    boolean isArray();

    boolean isReference();

    boolean isChained();

    void setLocked(boolean locked);
}
