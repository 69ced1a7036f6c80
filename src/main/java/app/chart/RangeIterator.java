package app.chart;

public class RangeIterator extends BoundedCursor {
    public RangeIterator(Cursor2 wrapped, int rowCount) {
        super(wrapped, rowCount);
    }

    @Override
    public int getLastIndex() {
        // Last linear index over the padded grid; for example, 4 rows by 3 columns gives 11.
        return (this.rowCount * this.columnCount) - 1;
    }

    @Override
    public Cursor2 subCursor(CellCalc offset) {
        return new RangeIterator(this.source.subCursor(offset), this.rowCount);
    }

    @Override
    public boolean moveTo(int targetRow, int targetCol) {
        // Rows before startRow are delegated to the wrapped cursor. If it cannot reach them,
        // position falls to startRow, column 0. Always returns true.
        if (targetRow < this.startRow) {
            if (this.source.moveTo(targetRow, targetCol)) {
                this.inSource = true;
                this.row = this.source.getRow();
                this.column = this.source.getColumn();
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
                this.row = this.source.getRow();
                this.column = this.source.getColumn();
                return true;
            }
            // Once the wrapped cursor runs out, iteration continues in the padded area at
            // startRow, column 0.
            this.inSource = false;
            this.row = this.startRow;
        } else {
            this.column++;
            if (this.column >= this.columnCount) {
                this.row++;
                // Returns false only after the last column of the last padded row.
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
    public Value getValue() {
        // Cells outside the wrapped cursor read as ErrorValue.DEFAULT.
        return this.inSource ? this.source.getValue() : ErrorValue.DEFAULT;
    }

    @Override
    public Value getCurrentValue() {
        return this.source.getCurrentValue();
    }

    @Override
    public int getBaseRow() {
        return 0;
    }

    @Override
    public boolean hasNext() {
        return this.source.hasNext();
    }

    @Override
    public int getMaxRow() {
        return this.rowCount - 1;
    }

    @Override
    public int getMaxColumn() {
        return this.columnCount - 1;
    }

    @Override
    public Value getRawValue() {
        return this.source.getRawValue();
    }

    @Override
    public int getRowPosition() {
        int rp = this.source.getRowPosition();
        // A negative position means the wrapped cursor is not positioned, so the start of the
        // padded area is reported.
        if (rp < 0) {
            return this.startRow;
        }
        return rp;
    }

    @Override
    public int getLinearPosition() {
        int lp = this.source.getLinearPosition();
        if (lp < 0) {
            // For example, startRow 5 with 3 columns gives 15.
            return this.startRow * this.columnCount;
        }
        return lp;
    }
}
