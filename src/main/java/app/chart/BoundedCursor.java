/*
 * Presents a source cursor with a fixed column count, reading cells and rows from the source below
 * its row count and NA error values past it. Flat positions are split and joined row-major using
 * this cursor's columnCount.
 */
package app.chart;

public abstract class BoundedCursor extends BaseCursor {
    public BoundedCursor(Cursor2 source, int columns) {
        super(source, columns, true);
    }

    @Override
    public Value getValue(int row, int column) {
        if (row < this.sourceRows) {
            return this.source.getValue(row, column);
        }
        return ErrorValue.NA;
    }

    /**
     * Uses this cursor's column count as the row width when splitting i.
     */
    @Override
    public boolean hasRow(int i) {
        int columns = this.columnCount;
        // With 4 columns, i = 9 is split into row 2, column 1.
        return contains(i / columns, i % columns);
    }

    @Override
    public Cursor2 getRow(int index) {
        if (index < this.sourceRows) {
            return this.source.getRow(index);
        }
        // Rows past the source come back as a FixedRange of NA values.
        return new FixedRange(ErrorValue.NA, this.source.getCount(), 1, this.source.getRowCount());
    }

    @Override
    public Cursor2 getColumn(int index) {
        return FilterFactory.chooseLayout(this.source.getColumn(index), this.columnCount);
    }

    @Override
    public int getRowCount() {
        return this.rowCount;
    }

    @Override
    public int getColumnCount() {
        return this.columnCount;
    }

    @Override
    public int getCurrentIndex() {
        // This is the inverse of the split in hasRow: row 2, column 1 with 4 columns gives 9.
        return (this.row * this.columnCount) + this.column;
    }
}
