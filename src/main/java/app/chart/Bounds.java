/*
 * Holds a cell range twice over, as left/right/top/bottom edges and as first/last column and row.
 * Both sets are equal at construction.
 */
package app.chart;

public class Bounds {
    public int left, right, top, bottom, spare;
    public int firstRow, lastRow, firstColumn, lastColumn;

    public Bounds(CellRange2 x) {
        left = x.left;
        right = x.right;
        top = x.top;
        bottom = x.bottom;
        firstRow = top;
        lastRow = bottom;
        firstColumn = left;
        lastColumn = right;
    }

    private Bounds() {
    }

    /** A range from its first and last columns and rows. */
    public static Bounds create(int firstColumn, int lastColumn, int firstRow, int lastRow) {
        // Arguments are columns first, then rows, and each value is written to both of its
        // matching fields.
        Bounds b = new Bounds();
        b.left = b.firstColumn = firstColumn;
        b.right = b.lastColumn = lastColumn;
        b.top = b.firstRow = firstRow;
        b.bottom = b.lastRow = lastRow;
        return b;
    }
}
