package app.chart;

/**
 * The kept cells of a block of rows by columns that all hold one value (the fill of a part outside
 * the cursor's window): nothing is left to walk or to keep, and any cursor over it is that value.
 */
public class UniformCellBuffer implements CellBuffer {
    public Value value;
    public int rows;
    public int columns;

    public UniformCellBuffer(Value value, int rows, int columns) {
        this.value = value;
        this.rows = rows;
        this.columns = columns;
    }

    @Override
    public CellBuffer forCursor(Cursor2 cursor) {
        return this;
    }

    @Override
    public Cursor2 createCursor(CellCalc context, int kind) {
        return value == null ? null : new FixedRange(value, kind, rows, columns);
    }

    @Override
    public void rewind() {
    }

    @Override
    public void put(int row, int column, Value value) {
    }

    @Override
    public void setRange(CellCalc context) {
    }

    @Override
    public void setCurrent(Value value) {
    }

    @Override
    public boolean advance(int index) {
        return false;
    }

    @Override
    public boolean advanceTo(int row, int column) {
        return false;
    }

    @Override
    public CellBuffer sliceRows(int row) {
        return new UniformCellBuffer(value, 1, columns);
    }

    @Override
    public void setPosition(int row, int column) {
    }

    @Override
    public boolean moveNext() {
        return false;
    }

    @Override
    public CellBuffer sliceCols(int column) {
        return new UniformCellBuffer(value, rows, 1);
    }

    @Override
    public Value getCurrent() {
        return value;
    }

    @Override
    public Value get(int row, int column) {
        return value;
    }

    /** The walk is past the last row. */
    @Override
    public int getRowIndex() {
        return rows;
    }

    @Override
    public int getColumnIndex() {
        return 0;
    }

    @Override
    public int getSize() {
        return rows * columns;
    }

    @Override
    public void setSize(int index) {
    }

    @Override
    public void invalidate() {
    }
}
