package app.chart;

/**
 * Base of the array values of a formula (value-type code 5): a grid of rows by columns of values,
 * with its rows, columns and cells, and the text of an array constant ({1,2;3,4}). The values
 * interface reaches them through lookupFormat (a cursor over the cells), withIndexesAndFlag
 * (the cell at a row and column), getOffset, merge, sameAs, appendDescription, getTag and expand
 * (the first cell).
 */
public abstract class ValueBase extends FormulaToken2 {

  /** A cursor over the cells. */
  public abstract Cursor2 toResult(CellCalc context, boolean flag);

  /** 1 when the array has more than one cell and kind is not 96 (an array context), else 0. */
  public abstract int needsArrayFormula(CellCalc context, int kind);

  /**
   * The cell at position {row, column}; a dimension of one cell repeats for any index. The
   * position receives the row and column counts.
   */
  public abstract Value nextElement(int[] position, CellCalc context, boolean flag);

  public abstract int getRowCount();

  public abstract int getColumnCount();

  /** The row at position[0] (the array itself when it has one row); position[0] receives the row count. */
  public abstract Value nextRow(int[] position, CellCalc context);

  /** The column at position[0] (the array itself when it has one column); position[0] receives the column count. */
  public abstract Value nextColumn(int[] position, CellCalc context);

  public abstract boolean isSingleColumn(CellCalc context);

  public abstract boolean isSingleRow(CellCalc context);

  public abstract boolean isSingleCell(CellCalc context);

  /** What the array holds (its rows, or its one repeated element). */
  public abstract Object getElements();

  public abstract Value getFirstValue(CellCalc context);

  /** The first value equal to value: the array itself, or one of its cells. */
  public abstract Value findMatch(Value value);

  /** The values of the row at index. */
  public abstract Value[] getRow(int index);

  public abstract boolean equalsValue(Value value);

  public abstract void appendString(StringBuilder builder, NameResolver2 renderer);

  /** The separator between the columns of an array constant's text. */
  public char columnSeparator(NameResolver2 renderer) {
    return ',';
  }

  /** The separator between the rows of an array constant's text. */
  public char rowSeparator(NameResolver2 renderer) {
    return ';';
  }

  @Override
  public byte getKind() {
    return 5;
  }

  @Override
  public int getCount() {
    return 5;
  }

  @Override
  public Object getTag() {
    return getElements();
  }

  @Override
  public Cursor2 lookupFormat(CellCalc context, boolean flag) {
    return toResult(context, flag);
  }

  @Override
  public Value withIndexesAndFlag(int[] indexes, CellCalc context, boolean flag) {
    return nextElement(indexes, context, flag);
  }

  @Override
  public int getOffset(CellCalc context, int kind) {
    return needsArrayFormula(context, kind);
  }

  @Override
  public Value merge(Value other) {
    return findMatch(other);
  }

  @Override
  public boolean sameAs(Value other) {
    return equalsValue(other);
  }

  @Override
  public void appendDescription(StringBuilder builder, NameResolver2 renderer) {
    appendString(builder, renderer);
  }

  /** An array where one value is wanted gives its first cell. */
  @Override
  public Value expand(CellCalc context) {
    return getFirstValue(context);
  }
}
