package app.chart;

/**
 * The cells a reference names: the sheet reference (null for the sheet being calculated) and the
 * first and last column and row of the area, as given (not ordered).
 */
public class RangeDescriptor {

  public CellRef sheetRef;
  public int startColumn;
  public int startRow;
  public int endColumn;
  public int endRow;

  public RangeDescriptor(CellRef sheetRef, int startColumn, int startRow, int endColumn, int endRow) {
    this.sheetRef = sheetRef;
    this.startColumn = startColumn;
    this.startRow = startRow;
    this.endColumn = endColumn;
    this.endRow = endRow;
  }

  public static RangeDescriptor ofCell(int column, int row) {
    return new RangeDescriptor(null, column, row, column, row);
  }

  public static RangeDescriptor ofSheetCell(CellRef sheetRef, int column, int row) {
    return new RangeDescriptor(sheetRef, column, row, column, row);
  }

  public static RangeDescriptor ofArea(int startColumn, int startRow, int endColumn, int endRow) {
    return new RangeDescriptor(null, startColumn, startRow, endColumn, endRow);
  }

  public static RangeDescriptor ofSheetArea(CellRef sheetRef, int startColumn, int startRow, int endColumn, int endRow) {
    return new RangeDescriptor(sheetRef, startColumn, startRow, endColumn, endRow);
  }

  /** The same area on the sheet that ref names. */
  public RangeDescriptor withSheet(CellRef ref) {
    return new RangeDescriptor(ref, startColumn, startRow, endColumn, endRow);
  }

  /** The area between the given corners on the same sheet. */
  public RangeDescriptor subRange(int startColumn, int startRow, int endColumn, int endRow) {
    return new RangeDescriptor(sheetRef, startColumn, startRow, endColumn, endRow);
  }

  public CellRef getSheetRef() {
    return sheetRef;
  }

  /** The sheet reference, under the name the criteria functions use. */
  public CellRef getEntry() {
    return sheetRef;
  }

  /**
   * The sheet reference the cells are read through; null when they are on the calculating sheet:
   * no sheet reference, or the one whose first and last sheet are 65534 (CellCalc.findErrorRef's,
   * the reference a context keeps for its own sheet).
   */
  public CellRef resolveCellRef(CellCalc calc) {
    if (sheetRef == null || ((sheetRef.firstSheet & 0xFFFF) == 0xFFFE && (sheetRef.lastSheet & 0xFFFF) == 0xFFFE)) {
      return null;
    }
    return sheetRef;
  }

  /** The sheet reference under the name the evaluator uses. */
  public CellRef getCellRef() {
    return sheetRef;
  }

  /** The first row and column as given (the cell of a one-cell reference). */
  public int getRow() {
    return startRow;
  }

  public int getColumn() {
    return startColumn;
  }

  public int getCol() {
    return startColumn;
  }

  public int getStartColumn() {
    return startColumn;
  }

  public int getStartRow() {
    return startRow;
  }

  public int getEndColumn() {
    return endColumn;
  }

  public int getEndRow() {
    return endRow;
  }

  public int getRowCount() {
    return Math.abs(endRow - startRow) + 1;
  }

  public int getColumnCount() {
    return Math.abs(endColumn - startColumn) + 1;
  }

  /** The top row of the area, whatever order the corners are given in. */
  public int getFirstRow() {
    return Math.min(startRow, endRow);
  }

  public int getFirstColumn() {
    return Math.min(startColumn, endColumn);
  }

  public int getLastRow() {
    return Math.max(startRow, endRow);
  }

  public int getLastColumn() {
    return Math.max(startColumn, endColumn);
  }

  /**
   * The value of the cells named, read from the sheet the reference names (the calculating sheet
   * when it names none): the cell's value for one cell, rows of values for an area; null when the
   * sheet is in another workbook or not there.
   */
  public Object getValue(CellCalc calc) {
    Workbook4 book = calc.state.workbook;
    int sheet = calc.index;
    CellRef ref = resolveCellRef(calc);
    if (ref != null) {
      if ((ref.bookIndex & 0xFFFF) != book.getBookIndex()) {
        return null;
      }
      sheet = ref.firstSheet & 0xFFFF;
    }
    if (sheet < 0 || sheet >= book.getCount()) {
      return null;
    }
    CalcContext cells = book.get(sheet).getCells();
    if (isSingleCell()) {
      Cell cell = cells.getCell(startRow, startColumn);
      return cell == null ? null : cell.getValue();
    }
    Object[][] values = new Object[getRowCount()][getColumnCount()];
    for (int r = 0; r < values.length; r++) {
      for (int c = 0; c < values[r].length; c++) {
        Cell cell = cells.getCell(getFirstRow() + r, getFirstColumn() + c);
        values[r][c] = cell == null ? null : cell.getValue();
      }
    }
    return values;
  }

  /** The bounds and the sub-area under the names FormulaFunctions2 reads them by. */
  public int width() {
    return getColumnCount();
  }

  public int height() {
    return getRowCount();
  }

  public int top() {
    return startRow;
  }

  public int left() {
    return startColumn;
  }

  public int right() {
    return endColumn;
  }

  public int bottom() {
    return endRow;
  }

  public boolean isSingle() {
    return isSingleCell();
  }

  public RangeDescriptor withBounds(int startColumn, int startRow, int endColumn, int endRow) {
    return subRange(startColumn, startRow, endColumn, endRow);
  }

  public boolean isSingleCell() {
    return startRow == endRow && startColumn == endColumn;
  }

  @Override
  public boolean equals(Object other) {
    if (!(other instanceof RangeDescriptor)) {
      return false;
    }
    RangeDescriptor d = (RangeDescriptor) other;
    boolean sameSheet = sheetRef == null ? d.sheetRef == null
        : d.sheetRef != null && sheetRef.bookIndex == d.sheetRef.bookIndex
            && sheetRef.firstSheet == d.sheetRef.firstSheet && sheetRef.lastSheet == d.sheetRef.lastSheet;
    return sameSheet && startColumn == d.startColumn && startRow == d.startRow
        && endColumn == d.endColumn && endRow == d.endRow;
  }

  @Override
  public int hashCode() {
    return ((startRow * 31 + startColumn) * 31 + endRow) * 31 + endColumn;
  }

  /**
   * (AreaReferencePtg) A column word as the BIFF8 area tokens keep it: the column in the
   * low 14 bits, bit 14 set when the row is relative, bit 15 when the column is.
   */
  public static int encodeIndex(int column, boolean rowRelative, boolean columnRelative) {
    return column & 0x3FFF | (rowRelative ? 0x4000 : 0) | (columnRelative ? 0x8000 : 0);
  }

  /** The area of sheetRef from the first to the last row, with column words as encodeIndex makes them. */
  public static RangeDescriptor create(CellRef sheetRef, int firstRow, int firstColumnWord, int lastRow, int lastColumnWord) {
    return ofSheetArea(sheetRef, firstColumnWord & 0x3FFF, firstRow, lastColumnWord & 0x3FFF, lastRow);
  }

  /** The area as a cell range (rows and columns from the first to the last). */
  public CellRange2 getRectangle() {
    return new CellRange2(getFirstRow(), getFirstColumn(), getLastRow(), getLastColumn());
  }

  /** getRectangle, as the token scanner's readers name it. */
  public CellRange2 toCellRange() {
    return getRectangle();
  }
}
