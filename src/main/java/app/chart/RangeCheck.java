package app.chart;

/** Rejects cell positions outside a sheet: rows 0 to 1048575, columns 0 to 16383. */
public class RangeCheck {
    public static final int MAX_ROW = 1048575;
    public static final int MAX_COLUMN = 16383;

    public static void checkRow(int row) {
        if (row < 0 || row > MAX_ROW) {
            throw new IllegalArgumentException("Invalid row index: " + row);
        }
    }

    public static void checkColumn(int column) {
        if (column < 0 || column > MAX_COLUMN) {
            throw new IllegalArgumentException("Invalid column index: " + column);
        }
    }

    public static void checkCell(int row, int column) {
        checkRow(row);
        checkColumn(column);
    }

    /** The area from (firstRow, firstColumn) to (lastRow, lastColumn), both corners inside the sheet. */
    public static void checkArea(int firstRow, int firstColumn, int lastRow, int lastColumn) {
        checkCell(firstRow, firstColumn);
        checkCell(lastRow, lastColumn);
        if (lastRow < firstRow || lastColumn < firstColumn) {
            throw new IllegalArgumentException("Invalid cell area");
        }
    }
}
