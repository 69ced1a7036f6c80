package app.chart;

/**
 * A block of cells of one sheet given by its top-left cell and its size; it follows row and column
 * insertions and deletions through shiftRows and shiftColumns.
 */
public class CellArea {

    public int firstRow;

    public int firstColumn;

    public int rowCount;

    public int columnCount;

    public CalcContext cells;

    public CellArea(int firstRow, int firstColumn, int rowCount, int columnCount, CalcContext cells) {
        this.firstRow = firstRow;
        this.firstColumn = firstColumn;
        this.rowCount = rowCount;
        this.columnCount = columnCount;
        this.cells = cells;
    }

    public int getFirstRow() {
        return firstRow;
    }

    public int getFirstColumn() {
        return firstColumn;
    }

    public int getRowCount() {
        return rowCount;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public Worksheet getWorksheet() {
        return cells == null ? null : cells.getWorksheet();
    }

    /** The number of rows: the entries of a list read from the area, one a row. */
    public int size() {
        return rowCount;
    }

    /** The cell at row, column of the area (0-based within it); null outside it or where the sheet has none. */
    public Cell getCell(int row, int column) {
        if (cells == null || row < 0 || row >= rowCount || column < 0 || column >= columnCount) {
            return null;
        }
        return cells.getCellAt(firstRow + row, firstColumn + column);
    }

    public CellRange2 getBounds() {
        return getRange();
    }

    public CellRange2 getRange() {
        return CellRange2.create(firstRow, firstColumn, firstRow + rowCount - 1, firstColumn + columnCount - 1);
    }

    /**
     * count rows were inserted (positive) or deleted (negative) at index. An area below moves; an
     * area the deletion covers shrinks.
     */
    public void shiftRows(int index, int count) {
        int[] r = shift(firstRow, rowCount, index, count);
        firstRow = r[0];
        rowCount = r[1];
    }

    public void shiftColumns(int index, int count) {
        int[] r = shift(firstColumn, columnCount, index, count);
        firstColumn = r[0];
        columnCount = r[1];
    }

    static int[] shift(int first, int size, int index, int count) {
        if (count >= 0) {
            if (first >= index) {
                first += count;
            } else if (first + size > index) {
                size += count;
            }
            return new int[] { first, size };
        }
        int delEnd = index - count;
        int last = first + size - 1;
        int newFirst = first >= delEnd ? first + count : (first >= index ? index : first);
        int newLast = last >= delEnd ? last + count : (last >= index ? index - 1 : last);
        return new int[] { newFirst, Math.max(0, newLast - newFirst + 1) };
    }
}
