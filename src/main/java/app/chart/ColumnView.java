package app.chart;

/**
 * Views the source at the single column this.index: the column counterpart of IndexedCursor. The
 * walk visits the source's cells that lie in that column.
 */
public class ColumnView extends DelegatingRange {
    public boolean advanced = false;
    public int index;

    public ColumnView(Cursor2 source, CellCalc context, int index) {
        super(source, context);
        this.index = index;
    }

    /** Moves the source to the first of its cells in this column at or after the row; false past the last. */
    public final boolean seekFrom(int row) {
        while (row < this.inner.getRowCount() && this.inner.contains(row, this.index)) {
            int column = this.inner.getCurrentColumn();
            if (column == this.index) {
                return true;
            }
            // The source's next cell lies in another column: before it on the same row (cannot
            // happen after seeking this column) or on a later row, which is searched again.
            row = this.inner.getCurrentRow() + (column > this.index ? 1 : 0);
        }
        return false;
    }

    @Override
    public boolean hasRow(int i) {
        this.advanced = true;
        return seekFrom(i);
    }

    @Override
    public boolean contains(int row, int column) {
        return hasRow(row);
    }

    @Override
    public boolean next() {
        if (this.advanced) {
            return seekFrom(this.inner.getCurrentRow() + 1);
        }
        this.advanced = true;
        return seekFrom(0);
    }

    @Override
    public void reset() {
        this.advanced = false;
        this.inner.reset();
    }

    @Override
    public Value getValue(int row, int column) {
        return this.inner.getValue(row, this.index);
    }

    @Override
    public int getColumnCount() {
        return 1;
    }

    @Override
    public int getSize() {
        return this.inner.getRowCount();
    }

    @Override
    public int getCurrentColumn() {
        return 0;
    }

    @Override
    public int getCurrentIndex() {
        return this.inner.getCurrentRow();
    }

    @Override
    public int getFirstColumn() {
        return this.inner.getFirstRow() < 0 ? -1 : 0;
    }

    @Override
    public int getLastColumn() {
        return getFirstColumn();
    }

    @Override
    public int getFirstIndex() {
        return this.inner.getFirstRow();
    }

    @Override
    public int getLastIndex() {
        return this.inner.getLastRow();
    }

    @Override
    public Cursor2 getRow(int row) {
        return new FixedValueRange(this.inner.getValue(row, this.index), this.inner.getCount());
    }

    @Override
    public Cursor2 getColumn(int column) {
        return this;
    }

    @Override
    public Cursor2 copy(CellCalc context) {
        return new ColumnView(this.inner.copy(context), context, this.index);
    }
}
