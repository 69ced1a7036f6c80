package app.chart;

/**
 * Shows a source over rows by columns cells (MatrixRange: the cells past the source's read as
 * out of range) and walks every cell row by row.
 */
public class RectReaderB extends MatrixRange {

    public RectReaderB(Cursor2 source, int rows, int columns) {
        super(source, rows, columns);
    }

    @Override
    public boolean contains(int row, int column) {
        this.rowIndex = row;
        this.colIndex = column;
        return row < this.rowStride && column < this.colStride;
    }

    @Override
    public boolean next() {
        if (++this.colIndex >= this.colStride) {
            this.colIndex = 0;
            this.rowIndex++;
        }
        return this.rowIndex < this.rowStride;
    }

    @Override
    public Value getCurrent() {
        return getValue(this.rowIndex, this.colIndex);
    }

    @Override
    public Cursor2 copy(CellCalc context) {
        return new RectReaderB(this.source.copy(context), this.rowStride, this.colStride);
    }
}
