package app.chart;

/**
 * Base of the cursors that show a source over more columns than it has: columns from fillStart
 * (the source's column count) on hold the empty value. The walk position (row, column) is on a
 * cell of the source while onSource; the source's next cell waits as pending (sourceRow,
 * sourceColumn) while the walk fills the columns before it.
 */
public abstract class ColumnFillCursor extends BaseSparseCursor {
    public Cursor2 source;
    public int rowCount;
    public int columnCount;
    public int fillStart;
    public int row;
    public int column;
    public int sourceRow;
    public int sourceColumn;
    public boolean hasPending;
    public boolean onSource;

    public ColumnFillCursor(Cursor2 source, int columnCount) {
        this.source = source;
        this.columnCount = columnCount;
        this.rowCount = source.getRowCount();
        this.fillStart = Math.min(columnCount, source.getColumnCount());
    }

    @Override
    public Value getValue(int row, int column) {
        return column < this.fillStart ? this.source.getValue(row, column) : EmptyValue.INSTANCE;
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
    public int getCount() {
        return this.source.getCount();
    }

    @Override
    public Cursor2 getRow(int row) {
        return FilterFactory.chooseLayout(this.source.getRow(row), this.columnCount);
    }

    @Override
    public Cursor2 getColumn(int column) {
        if (column < this.fillStart) {
            return this.source.getColumn(column);
        }
        return new FixedRange(EmptyValue.INSTANCE, this.source.getCount(), this.rowCount, 1);
    }

    /**
     * Back before the first cell: the source's first cell waits as pending, and the walk stands
     * past the end of row -1, so that it enters row 0 next.
     */
    @Override
    public void reset() {
        this.source.reset();
        this.hasPending = this.source.next();
        if (this.hasPending) {
            this.sourceRow = this.source.getCurrentRow();
            this.sourceColumn = this.source.getCurrentColumn();
        }
        this.onSource = false;
        this.row = -1;
        this.column = this.columnCount - 1;
    }

    @Override
    public int getCurrentRow() {
        return this.row;
    }

    @Override
    public int getCurrentColumn() {
        return this.column;
    }

    @Override
    public int getCurrentIndex() {
        return this.row * this.columnCount + this.column;
    }
}
