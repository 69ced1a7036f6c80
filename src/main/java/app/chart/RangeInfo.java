package app.chart;

/** A cell range (first/last row and column) with its option bits. */
public class RangeInfo {
    public int firstRow;
    public int lastRow;
    public int firstColumn;
    public int lastColumn;
    public byte options;

    public int getFirstRow() {
        return firstRow;
    }

    public int getLastRow() {
        return lastRow;
    }

    public int getFirstColumn() {
        return firstColumn;
    }

    public int getLastColumn() {
        return lastColumn;
    }

    public byte getOptions() {
        return options;
    }
}
