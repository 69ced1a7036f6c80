package app.chart;

/**
 * Base of the cursors over the cells of a range or an array: the bounds (-1 when there is no
 * cell), the value at a row and column, row and column views, and a walk from cell to cell whose
 * position is the current row, column and index. The index of a cell is row * getColumnCount() +
 * column. A pending flag marks a cursor whose values have to be read again. The members a kind of
 * cursor has no use for keep the plain dense behaviour written here.
 */
public abstract class BaseSparseCursor implements Cursor2 {

  /** The position of the walk: -1 before the first cell. */
  public int position = -1;

  /** True when both are the same value: the same object, or values of equal count and tag. */
  public static boolean sameValue(Value a, Value b) {
    if (a == b) {
      return true;
    }
    return a != null && b != null && a.sameAs(b);
  }

  /** The value at the row and column, both counted from 0 within the cursor. */
  public abstract Value getValue(int row, int column);

  /** A cursor over the same cells for another context. */
  public abstract Cursor2 copy(CellCalc context);

  /** The kind code of the values the cursor gives (as Value.getCount()). */
  public abstract int getCount();

  /** Moves the walk to the cell of the linear index; false when no cell is left there. */
  public boolean hasRow(int index) {
    int columns = getColumnCount();
    return contains(index / columns, index % columns);
  }

  /** Moves the walk to the cell; false when it is outside the cursor. */
  public boolean contains(int row, int column) {
    if (row < 0 || column < 0 || row >= getRowCount() || column >= getColumnCount()) {
      return false;
    }
    position = row * getColumnCount() + column;
    return true;
  }

  /** The number of cells. */
  public int getSize() {
    return getRowCount() * getColumnCount();
  }

  public int getFirstRow() {
    return getSize() > 0 ? 0 : -1;
  }

  public int getLastRow() {
    return getSize() > 0 ? getRowCount() - 1 : -1;
  }

  public int getFirstColumn() {
    return getSize() > 0 ? 0 : -1;
  }

  public int getLastColumn() {
    return getSize() > 0 ? getColumnCount() - 1 : -1;
  }

  public int getFirstIndex() {
    return getFirstRow() < 0 ? -1 : getFirstRow() * getColumnCount() + getFirstColumn();
  }

  public int getLastIndex() {
    return getLastRow() < 0 ? -1 : getLastRow() * getColumnCount() + getLastColumn();
  }

  public int getCurrentRow() {
    return position / getColumnCount();
  }

  public int getCurrentColumn() {
    return position % getColumnCount();
  }

  public int getCurrentIndex() {
    return position;
  }

  /** The value at the walk's position. */
  public Value getCurrent() {
    return getValue(getCurrentRow(), getCurrentColumn());
  }

  /** Moves the walk to the next cell; false past the last. */
  public boolean next() {
    if (position + 1 < getSize()) {
      position++;
      return true;
    }
    return false;
  }

  public void markPending() {
  }

  /** True once per markPending; clears the flag. */
  public boolean consumePending() {
    return false;
  }

  /** The cells of one row, as a cursor of one row. */
  public abstract Cursor2 getRow(int row);

  /** The cells of one column, as a cursor of one column. */
  public abstract Cursor2 getColumn(int column);

  /**
   * The value the cursor stands for as a whole: its one value when it has one cell, else the value
   * of the cells it does not visit (the empty value here).
   */
  public Value getFirstValue() {
    return getSize() == 1 ? getValue(0, 0) : EmptyValue.INSTANCE;
  }

  public Value getLastValue() {
    return getFirstValue();
  }

  /**
   * True when the value is the one the cursor stands for as a whole (getFirstValue): a combination
   * of cursors may then keep one result for all such cells.
   */
  public boolean matches(Value value) {
    return sameValue(value, getFirstValue());
  }

  public boolean isSingleRow() {
    return getRowCount() == 1;
  }

  public boolean isSingleColumn() {
    return getColumnCount() == 1;
  }

  /** True when the cursor has one cell. */
  public boolean isSingleValue() {
    return getSize() == 1;
  }

  /** True when every cell holds the same value. */
  public boolean isUniform() {
    Value first = getValue(0, 0);
    for (int r = 0; r < getRowCount(); r++) {
      for (int c = 0; c < getColumnCount(); c++) {
        if (!sameValue(first, getValue(r, c))) {
          return false;
        }
      }
    }
    return true;
  }

  /** Follows the cell being calculated (cursors whose window moves with it). */
  public void update(CellCalc context) {
  }

  /** True when the window moves with the calculated cell's row. */
  public boolean isRowRelative() {
    return false;
  }

  /** True when the window moves with the calculated cell's column. */
  public boolean isColumnRelative() {
    return false;
  }

  public boolean isValid() {
    return true;
  }

  /** The cursor with its parts resolved for the context; this when nothing changes. */
  public Cursor2 resolve(CellCalc context) {
    return this;
  }

  /** True when the cursor keeps only the cells that hold values. */
  public boolean isSparse() {
    return false;
  }

  /**
   * Puts the bounds of the cells that hold values into bounds {first row, first column, last row,
   * last column} for the calculation; false when there is none.
   */
  public boolean getBounds(CellCalc context, int[] bounds) {
    bounds[0] = getFirstRow();
    bounds[1] = getFirstColumn();
    bounds[2] = getLastRow();
    bounds[3] = getLastColumn();
    return bounds[0] >= 0;
  }

  /** Puts the first and last index of the cells that hold values into indexes; false when none. */
  public boolean getIndexes(CellCalc context, int[] indexes) {
    indexes[0] = getFirstIndex();
    indexes[1] = getLastIndex();
    return indexes[0] >= 0;
  }

  /** Marks the cells read-only or writable (cursors over parts pass it on). */
  public void setReadOnly(boolean readOnly) {
  }

  public boolean isDirty() {
    return false;
  }

  public boolean isVolatile() {
    return false;
  }

  public boolean isScalar() {
    return false;
  }

  public boolean isCached() {
    return false;
  }

  @Override
  public Value valueAt(int row, int column) {
    return getValue(row, column);
  }

  @Override
  public void reset() {
    position = -1;
  }

  /**
   * The walk under the callers' other names: hasNext moves to the next cell (as next; the callers
   * read currentRow/currentColumn after it), current gives the value there (as getCurrent).
   */
  @Override
  public boolean hasNext() {
    return next();
  }

  @Override
  public Value current() {
    return getCurrent();
  }

  @Override
  public void release(boolean keep) {
    if (keep) {
      reset();
    }
  }

  /** True when no cell holds a value (a combination: when both operands hold none). */
  public boolean isEmpty() {
    return getFirstRow() < 0;
  }

  /** True for the cells of an array constant (a combination asks its first operand); false here. */
  public boolean isArray() {
    return false;
  }

  /** True for the cells of a reference (a combination asks its first operand); false here. */
  public boolean isReference() {
    return false;
  }

  /** True for a combination of ranges through a rule. */
  public boolean isChained() {
    return false;
  }

  /** Locks or unlocks the cells against change (combinations pass it on); nothing here. */
  public void setLocked(boolean locked) {
  }
}
