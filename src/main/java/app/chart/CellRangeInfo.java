/*
 * A plain holder for a cell rectangle's first and last column and row, plus a text value.
 */
package app.chart;

public class CellRangeInfo {
    public int firstColumn;
    public int firstRow;
    public int lastColumn;
    public int lastRow;
    public String text;

    public CellRangeInfo() {
    }
}
