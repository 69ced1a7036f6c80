/*
 * Walks a grid of rowCount rows by columnCount columns in two phases. While inSource is set,
 * positions and values come from the wrapped cursor for rows before startRow. Afterwards the
 * iterator only counts positions row-major from startRow and reports ErrorValue.DEFAULT. contains
 * always succeeds and picks the phase the walk starts in, and next ends after the last column of
 * row rowCount - 1.
 */
package app.chart;

public class RangeIterator extends BoundedCursor {
    public RangeIterator(Cursor2 wrapped, int rowCount) {
        super(wrapped, rowCount);
    }

    @Override
    public int getLastIndex() {
        // Indexes are row-major, so 3 rows of 4 columns give a last index of 3 * 4 - 1 = 11.
        return (this.rowCount * this.columnCount) - 1;
    }

    @Override
    public Cursor2 copy(CellCalc offset) {
        return new RangeIterator(this.source.copy(offset), this.rowCount);
    }

    @Override
    public boolean contains(int targetRow, int targetCol) {
        // Rows above startRow go to the source; if it cannot position there, the walk falls back
        // to column 0 of startRow instead of failing.
        if (targetRow < this.startRow) {
            if (this.source.contains(targetRow, targetCol)) {
                this.inSource = true;
                this.row = this.source.getCurrentRow();
                this.column = this.source.getCurrentColumn();
            } else {
                this.inSource = false;
                this.row = this.startRow;
                this.column = 0;
            }
        } else {
            this.row = targetRow;
            this.column = targetCol;
            this.inSource = false;
        }
        return true;
    }

    @Override
    public boolean next() {
        if (this.inSource) {
            if (this.source.next()) {
                this.row = this.source.getCurrentRow();
                this.column = this.source.getCurrentColumn();
                return true;
            }
            // Source exhausted: switch to grid phase at startRow, with the shared reset below
            // setting column 0.
            this.inSource = false;
            this.row = this.startRow;
        } else {
            // Grid phase: step right and wrap to the next row past the last column. With 4
            // columns, column 3 becomes 4, the row advances and column resets to 0.
            this.column++;
            if (this.column >= this.columnCount) {
                this.row++;
                if (this.row >= this.rowCount) {
                    return false;
                }
            } else {
                return true;
            }
        }
        this.column = 0;
        return true;
    }

    @Override
    public Value getCurrent() {
        return this.inSource ? this.source.getCurrent() : ErrorValue.DEFAULT;
    }

    @Override
    public Value getFirstValue() {
        return this.source.getFirstValue();
    }

    @Override
    public int getFirstColumn() {
        return 0;
    }

    @Override
    public boolean isValid() {
        return this.source.isValid();
    }

    @Override
    public int getLastRow() {
        return this.rowCount - 1;
    }

    @Override
    public int getLastColumn() {
        return this.columnCount - 1;
    }

    @Override
    public Value getLastValue() {
        return this.source.getLastValue();
    }

    @Override
    public int getFirstRow() {
        // A negative first row from the source means it has none, so the grid start is reported
        // instead.
        int rp = this.source.getFirstRow();
        if (rp < 0) {
            return this.startRow;
        }
        return rp;
    }

    @Override
    public int getFirstIndex() {
        int lp = this.source.getFirstIndex();
        if (lp < 0) {
            // Same fallback as an index: startRow 2 with 4 columns gives 8.
            return this.startRow * this.columnCount;
        }
        return lp;
    }
}
