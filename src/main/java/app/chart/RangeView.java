package app.chart;

/**
 * A one dimensional range of cells.
 *
 */
public abstract class RangeView extends RangeBase {

    public boolean hidden;

    public int rowIndex;

    public int cursor;

    /**
     * Boolean flag to indicate if this range is vertical or horizontal
     */
    public boolean vertical;

    /**
     * The bound that row/column indexes must stay below.
     */
    public int limit;

    /**
     * The size of the range view.
     */
    public int span;

    /**
     * Creates a new one-dimensional range from the specified range.
     *
     * @param range the underlying range
     * @param data the size of the range view
     */
    public RangeView(Cursor2 range, int data) {
        super(range);
        this.span = data;
        // Orientation comes from the underlying source, and both branches give limit the same
        // value.
        this.vertical = source.isSingleColumn();
        if (vertical) {
            limit = range.getSize();
        } else {
            limit = range.getSize();
        }
    }

    /**
     * Returns the cell at the specified row/column.
     *
     * @param row the row whose cell is to be retrieved
     * @param column the column whose cell is to be retrieved
     */
    @Override
    public Value getValue(int row, int column) {
        // Only the index along the range's direction is checked, and negative values pass. The
        // other index is replaced by 0. With vertical and limit 5, getValue(2, 9) reads source cell
        // (2, 0), and getValue(7, 0) gives OUT_OF_RANGE.
        if (vertical ? row < limit : column < limit) {
            return source.getValue(vertical ? row : 0, vertical ? 0 : column);
        } else {
            return ErrorValue.OUT_OF_RANGE;
        }
    }

    /**
     * Returns a range holding the cell of the given row, or this range if it is horizontal.
     *
     * @param index the index of the row
     */
    @Override
    public Cursor2 getRow(int index) {
        if (vertical) {
            // An index at or past limit yields a range holding OUT_OF_RANGE, not an exception.
            return new FixedValueRange(getValue(index, 0));
        } else {
            return this;
        }
    }

    /**
     * Checks whether the given row (vertical range) or column (horizontal range)
     * is relevant to this range.
     */
    @Override
    public boolean contains(int row, int column) {
        return isRelevant(vertical ? row : column);
    }

    /**
     *
     * @return count
     */
    @Override
    public int getRowCount() {
        // count and size split span by orientation: a vertical range has span rows of size 1, and
        // a horizontal one has 1 row of size span.
        return vertical ? span : 1;
    }

    /**
     * Returns a range holding the cell of the given column, or this range if it is vertical.
     *
     * @param index int
     *
     * @return Cursor2
     */
    @Override
    public Cursor2 getColumn(int index) {
        if (vertical) {
            return this;
        } else {
            return new FixedValueRange(getValue(0, index));
        }
    }

    /**
     * Returns the length of this range.
     */
    @Override
    public int getColumnCount() {
        return vertical ? 1 : span;
    }

    @Override
    public int getSize() {
        return span;
    }

    /**
     * Resets the state of the range so that iterating over the range starts at
     * the first cell.
     */
    @Override
    public void reset() {
        source.reset();
        // -1 means no cell is current, so getCurrentRow or getCurrentColumn return -1 along the range's
        // direction until cursor moves.
        cursor = -1;
        hidden = true;
        rowIndex = -1;
    }

    /**
     * Returns the current row index, or 0 for a horizontal range.
     */
    @Override
    public int getCurrentRow() {
        return vertical ? cursor : 0;
    }

    /**
     * Returns the current column index, or 0 for a vertical range.
     */
    @Override
    public int getCurrentColumn() {
        return vertical ? 0 : cursor;
    }

    /**
     * Always returns false.
     */
    @Override
    public boolean isScalar() {
        return false;
    }

    @Override
    public int getCurrentIndex() {
        return cursor;
    }

    /**
     *
     * @return boolean
     */
    @Override
    public boolean isSingleRow() {
        return !vertical;
    }

    /**
     *
     * @return boolean
     */
    @Override
    public boolean isSingleColumn() {
        return vertical;
    }

}
