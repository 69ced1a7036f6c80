package app.chart;

/**
 * Base of the cursors that show a source over more rows than it has (rows at or past sourceRows
 * are padding): the source, the shape, and the walk position (row, column), which is on a cell of
 * the source while inSource and in the padding from startRow on after it.
 */
public abstract class BaseCursor extends BaseSparseCursor {
    public Cursor2 source;
    public int rowCount;
    public int columnCount;
    public int sourceRows;
    public int startRow;
    public int row;
    public int column;
    public boolean inSource;

    /**
     * Shows source over rows rows. BoundedCursor, the one subclass, passes padded true: the rows
     * past the source's are padding.
     */
    public BaseCursor(Cursor2 source, int rows, boolean padded) {
        this.source = source;
        this.rowCount = rows;
        this.columnCount = source.getColumnCount();
        this.sourceRows = source.getRowCount();
        this.startRow = this.sourceRows;
    }

    @Override
    public int getCount() {
        return this.source.getCount();
    }

    /** Back before the first cell: the walk starts on the source's cells. */
    @Override
    public void reset() {
        this.source.reset();
        this.inSource = true;
        this.row = 0;
        this.column = -1;
    }

    @Override
    public int getCurrentRow() {
        return this.row;
    }

    @Override
    public int getCurrentColumn() {
        return this.column;
    }
}
