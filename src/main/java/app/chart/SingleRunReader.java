package app.chart;

/**
 * A range of rows by columns cells that all hold the fill value but one, at row and column, which
 * holds value. A range that tracks the calculated cell's row (or column) keeps the cell at the same
 * place relative to it: when the calculation moves on by n rows from baseRow, the cell is found n
 * rows higher.
 */
public class SingleRunReader extends BaseSparseCursor {
    public Value value;
    public Value fill;
    public int kind;
    public int rows;
    public int columns;
    public int row;
    public int column;
    public int baseRow;
    public int baseColumn;
    public boolean trackRows;
    public boolean trackColumns;

    public SingleRunReader(Value value, Value fill, int kind, int rows, int columns, int row, int column,
            int baseRow, int baseColumn, boolean trackRows, boolean trackColumns) {
        this.value = value;
        this.fill = fill;
        this.kind = kind;
        this.rows = rows;
        this.columns = columns;
        this.row = row;
        this.column = column;
        this.baseRow = baseRow;
        this.baseColumn = baseColumn;
        this.trackRows = trackRows;
        this.trackColumns = trackColumns;
    }

    /** True when the cell holding value lies inside the range. */
    public final boolean isInside() {
        return row >= 0 && row < rows && column >= 0 && column < columns;
    }

    @Override
    public Value getValue(int r, int c) {
        return r == row && c == column ? value : fill;
    }

    @Override
    public int getRowCount() {
        return rows;
    }

    @Override
    public int getColumnCount() {
        return columns;
    }

    @Override
    public int getCount() {
        return kind;
    }

    @Override
    public int getFirstRow() {
        return isInside() ? row : -1;
    }

    @Override
    public int getLastRow() {
        return isInside() ? row : -1;
    }

    @Override
    public int getFirstColumn() {
        return isInside() ? column : -1;
    }

    @Override
    public int getLastColumn() {
        return isInside() ? column : -1;
    }

    /** Seeks the first cell holding value at or after (r, c). */
    @Override
    public boolean contains(int r, int c) {
        if (isInside() && r * columns + c <= row * columns + column) {
            position = row * columns + column;
            return true;
        }
        position = rows * columns;
        return false;
    }

    @Override
    public boolean next() {
        if (position < 0 && isInside()) {
            position = row * columns + column;
            return true;
        }
        position = rows * columns;
        return false;
    }

    @Override
    public Value getCurrent() {
        return value;
    }

    @Override
    public Cursor2 getRow(int r) {
        if (rows == 1) {
            return this;
        }
        if (r == row) {
            return new SingleRunReader(value, fill, kind, 1, columns, 0, column, baseRow, baseColumn, false, trackColumns);
        }
        return new FixedRange(fill, kind, 1, columns);
    }

    @Override
    public Cursor2 getColumn(int c) {
        if (columns == 1) {
            return this;
        }
        if (c == column) {
            return new SingleRunReader(value, fill, kind, rows, 1, row, 0, baseRow, baseColumn, trackRows, false);
        }
        return new FixedRange(fill, kind, rows, 1);
    }

    /** The one value when the range is one cell holding it, else the fill. */
    @Override
    public Value getFirstValue() {
        return rows * columns == 1 && isInside() ? value : fill;
    }

    @Override
    public Value getLastValue() {
        return getFirstValue();
    }

    @Override
    public Cursor2 copy(CellCalc context) {
        SingleRunReader copy = new SingleRunReader(value, fill, kind, rows, columns, row, column, baseRow,
                baseColumn, trackRows, trackColumns);
        copy.position = position;
        return copy;
    }

    @Override
    public void update(CellCalc context) {
        if (trackRows && context.row != baseRow) {
            row -= context.row - baseRow;
            baseRow = context.row;
        }
        if (trackColumns && context.column != baseColumn) {
            column -= context.column - baseColumn;
            baseColumn = context.column;
        }
    }

    @Override
    public boolean isRowRelative() {
        return trackRows;
    }

    @Override
    public boolean isColumnRelative() {
        return trackColumns;
    }
}
