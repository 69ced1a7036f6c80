package app.chart;

/**
 * Base of the cursors over the cells of a range or an array: the bounds (-1 when there is no
 * cell), the value at a row and column, row and column views, and a walk from cell to cell whose
 * position is the current row, column and index. A pending flag marks a cursor whose values have
 * to be read again.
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

  public abstract boolean hasRow(int index);

  /** The kind code of the values the cursor gives. */
  public abstract int getSize();

  public abstract int getFirstRow();

  public abstract int getLastRow();

  public abstract int getFirstColumn();

  public abstract int getLastColumn();

  public abstract int getFirstIndex();

  public abstract int getLastIndex();

  /** The value at the row and column, both counted from 0 within the cursor. */
  public abstract Value getValue(int row, int column);

  public abstract boolean contains(int row, int column);

  /** The number of cells. */
  public abstract int getCount();

  public abstract int getCurrentRow();

  public abstract int getCurrentColumn();

  public abstract int getCurrentIndex();

  public abstract Value getCurrent();

  public abstract void markPending();

  /** True once per markPending; clears the flag. */
  public abstract boolean consumePending();

  public abstract Cursor2 getRow(int row);

  public abstract Cursor2 getColumn(int column);

  public abstract Value getFirstValue();

  public abstract Value getLastValue();

  public abstract boolean containsValue(Value value);

  public abstract boolean isSingleRow();

  public abstract boolean isSingleColumn();

  /** True when the cursor has one cell. */
  public abstract boolean isSingleValue();

  /** True when every cell holds the same value. */
  public abstract boolean isUniform();

  /** A cursor over the same cells for another context. */
  public abstract Cursor2 copy(CellCalc context);

  @Override
  public Value valueAt(int row, int column) {
    return getValue(row, column);
  }

  @Override
  public void reset() {
    position = -1;
  }

  @Override
  public boolean hasNext() {
    return position + 1 < getCount();
  }

  /** Moves to the next cell, row by row, and gives its value. */
  @Override
  public Value current() {
    position++;
    int columns = getColumnCount();
    return getValue(position / columns, position % columns);
  }

  @Override
  public void release(boolean keep) {
    if (keep) {
      reset();
    }
  }
}
