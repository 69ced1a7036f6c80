/*
 * Base range cursor that keeps its own row and column position and reports that it is never
 * scalar, a single row or a single column. reset rewinds the source and places the position at row
 * 0, column -1, before the first column.
 */
package app.chart;

public abstract class CellCursor extends RangeBase {
  public int rowIndex;
  public int colIndex;
  public boolean ready;
  public boolean atEnd;

  public CellCursor(Cursor2 refBase) {
    super(refBase);
  }

  @Override
  public void reset() {
    source.reset();

    rowIndex = 0;
    colIndex = -1;

    ready = true;
    atEnd = true;
  }

  @Override
  public int getCurrentRow() {
    return rowIndex;
  }

  @Override
  public int getCurrentColumn() {
    return colIndex;
  }

  @Override
  public boolean isScalar() {
    return false;
  }

  @Override
  public boolean isSingleRow() {
    return false;
  }

  @Override
  public boolean isSingleColumn() {
    return false;
  }
}
