package app.chart;

public class Bounds {
    public int left, right, top, bottom, spare;
    public int firstRow, lastRow, firstColumn, lastColumn;

    /**
     * spare is not copied and keeps its default of 0.
     */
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
}
