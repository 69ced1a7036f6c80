/*
 * Exposes one row, index, of an inner cursor as a single-row range. Row arguments are ignored and
 * every lookup goes to row index of inner, while row-shaped queries report one row at position 0.
 * next walks inner column by column and stops once it leaves that row, using advanced to tell the
 * first call from later ones. copy wraps a copy of inner for another context and keeps the same
 * index.
 */
package app.chart;

public class IndexedCursor extends DelegatingRange {
    /**
     * False until the first next call; reset sets it back.
     */
    public boolean advanced = false;
    public int index;

    public IndexedCursor(Cursor2 source, CellCalc context, int index) {
        super(source, context);
        this.index = index;
    }

    @Override
    public boolean hasRow(int column) {
        return this.inner.contains(this.index, column) && this.inner.getCurrentRow() == this.index;
    }

    @Override
    public int getRowCount() {
        return 1;
    }

    @Override
    public int getCurrentRow() {
        return 0;
    }

    @Override
    public int getSize() {
        return this.inner.getColumnCount();
    }

    @Override
    public int getFirstRow() {
        return 0;
    }

    @Override
    public Value getCurrent() {
        return this.inner.getCurrent();
    }

    @Override
    public int getColumnCount() {
        return this.inner.getColumnCount();
    }

    @Override
    public boolean next() {
        // The first call only checks that inner contains (index, 0) and sits on row index. Later
        // calls advance inner and succeed while it stays on that row, so moving to the next row
        // ends the walk.
        if (this.advanced) {
            if (this.inner.next()) {
                return this.inner.getCurrentRow() == this.index;
            }
            return false;
        }
        this.advanced = true;
        return this.inner.contains(this.index, 0) && this.inner.getCurrentRow() == this.index;
    }

    @Override
    public Value getValue(int row, int column) {
        // The row argument is ignored, so every row number reads the same cell in row index.
        return this.inner.getValue(this.index, column);
    }

    @Override
    public Cursor2 copy(CellCalc evalContext) {
        return new IndexedCursor(this.inner.copy(evalContext), evalContext, this.index);
    }

    @Override
    public boolean contains(int i, int i2) {
        // The row argument i is ignored; only the column is checked against row index.
        return hasRow(i2);
    }

    @Override
    public int getCurrentIndex() {
        return this.inner.getCurrentColumn();
    }

    @Override
    public int getLastColumn() {
        return this.inner.getLastColumn();
    }

    @Override
    public int getLastRow() {
        return 0;
    }

    @Override
    public void reset() {
        // Clearing advanced makes the next call to next retest position 0.
        this.advanced = false;
        this.inner.reset();
    }

    @Override
    public Cursor2 getColumn(int i) {
        // Builds a FixedValueRange from the single value at row index, column i, and the inner
        // cursor's count.
        return new FixedValueRange(this.inner.getValue(this.index, i), this.inner.getCount());
    }

    @Override
    public Cursor2 getRow(int i) {
        return this;
    }

    @Override
    public int getCount() {
        return this.inner.getCount();
    }

    @Override
    public int getLastIndex() {
        return this.inner.getLastColumn();
    }

    @Override
    public int getFirstIndex() {
        return this.inner.getFirstColumn();
    }
}
