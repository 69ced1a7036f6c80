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

    boolean hasNext();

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

    boolean getBounds(CellCalc context, int[] bounds);

    boolean getIndexes(CellCalc context, int[] indexes);

    /** (p8range) Slots of the chained and composite ranges: see BaseSparseCursor. */
    boolean isEmpty();

    boolean isArray();

    boolean isReference();

    boolean isChained();

    void setLocked(boolean locked);
}
