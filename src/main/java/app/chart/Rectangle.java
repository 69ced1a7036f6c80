package app.chart;

/**
 * A block of cells (first and last row and column, inclusive) as the formula code sees it: a
 * CellRange2 that also tells its shape. A range reaching the last row or column is open.
 */
public class Rectangle extends CellRange2 {

    public static final Rectangle NONE = new Rectangle(-1, -1, -1, -1);

    public Rectangle() {
    }

    public Rectangle(int firstRow, int firstColumn, int lastRow, int lastColumn) {
        super(firstRow, firstColumn, lastRow, lastColumn);
    }

    public static Rectangle of(int firstRow, int firstColumn, int lastRow, int lastColumn) {
        return new Rectangle(firstRow, firstColumn, lastRow, lastColumn);
    }

    public static Rectangle copyOf(CellRange2 r) {
        return new Rectangle(r.firstRow, r.firstColumn, r.lastRow, r.lastColumn);
    }

    public static Rectangle create(int firstRow, int firstColumn, int lastRow, int lastColumn) {
        return new Rectangle(firstRow, firstColumn, lastRow, lastColumn);
    }

    public int getRowCount() {
        return lastRow - firstRow + 1;
    }

    public int getColumnCount() {
        return lastColumn - firstColumn + 1;
    }

    public int getRows() {
        return getRowCount();
    }

    public int getColumns() {
        return getColumnCount();
    }

    /** The number of cells. */
    public int getSize() {
        return getRowCount() * getColumnCount();
    }

    /** The index of the last cell when the cells are numbered row by row from 0. */
    public int getLastIndex() {
        return getSize() - 1;
    }

    public boolean isMultiRow() {
        return lastRow > firstRow;
    }

    public boolean isMultiColumn() {
        return lastColumn > firstColumn;
    }

    /** One column of several rows. */
    public boolean isVertical() {
        return isMultiRow() && !isMultiColumn();
    }

    /** One row of several columns. */
    public boolean isHorizontal() {
        return isMultiColumn() && !isMultiRow();
    }

    /** Several rows and several columns. */
    public boolean isWide() {
        return isMultiRow() && isMultiColumn();
    }

    public boolean hasFixedRows() {
        return lastRow < ShapeValidator.MAX_ROW;
    }

    public boolean hasFixedColumns() {
        return lastColumn < ShapeValidator.MAX_COLUMN;
    }

    /** Whole rows or whole columns. */
    public boolean isOpen() {
        return !hasFixedRows() || !hasFixedColumns();
    }

    /**
     * Cuts this range down to its overlap with the other. Returns 0 when it already lay inside,
     * 1 when it was cut, 3 when they do not overlap (then it is left unchanged).
     */
    public int clip(Rectangle other) {
        int r1 = Math.max(firstRow, other.firstRow);
        int c1 = Math.max(firstColumn, other.firstColumn);
        int r2 = Math.min(lastRow, other.lastRow);
        int c2 = Math.min(lastColumn, other.lastColumn);
        if (r1 > r2 || c1 > c2) {
            return 3;
        }
        if (r1 == firstRow && c1 == firstColumn && r2 == lastRow && c2 == lastColumn) {
            return 0;
        }
        set(r1, c1, r2, c2);
        return 1;
    }
}
