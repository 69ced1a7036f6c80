package app.chart;

/**
 * A page break: the index of the column (or row) it stands before, and the range of rows (or
 * columns) it spans, start through end.
 */
public class RowBreakEntry extends IndexSpan {

    public RowBreakEntry(int index) {
        super(index);
    }

    public int getIndex() {
        return value;
    }

    public int getColumn() {
        return value;
    }

    public void setColumn(int column) {
        value = column;
    }

    /** The first row the break spans. */
    public int getRow() {
        return start;
    }

    public int getStartRow() {
        return start;
    }

    public int getEndRow() {
        return end;
    }

    public void setEndRow(int endRow) {
        end = endRow;
    }
}
