/*
 * Presents one line of array values as a formula value. Cell lookups fold row and column onto one
 * position along the line. The iteration methods hand out a cell, a row or a column and push the
 * caller's position array to the end. Rows and columns handed out are fresh copies at offset 0
 * with the same fill, while toResult wraps the shared array in an ArrayRange for cursor walks.
 */
package app.chart;

/**
 * One line of an array value (a column when vertical, else a row): the cell at position p along
 * the line holds values[p + offset] where the array has it, and the fill value elsewhere. The
 * line starts at start across and spans count lines across (0 and 1 in every use: one line).
 * ArrayConstant hands its rows and columns out as such lines, MatrixOps its results.
 */
public class ArrayVector extends ValueBase {

    /**
     * The constructor stores the array itself, not a copy, so this vector, its ArrayRange and
     * getElements all share it.
     */
    public Value[] values;
    public boolean vertical;
    public int offset;
    public int length;
    public int start;
    public int count;
    public Value fill;

    public ArrayVector(Value[] values, boolean vertical, int offset, int length, int start, int count, Value fill) {
        this.values = values;
        this.vertical = vertical;
        this.offset = offset;
        this.length = length;
        this.start = start;
        this.count = count;
        this.fill = fill;
    }

    /** The value at the position along the line. */
    public Value at(int p) {
        // Fill covers positions off the line, indexes past the array and null entries; with three
        // values, offset 1 and length 3, at(0) is values[1] and at(2) falls past the array and
        // gives fill.
        int i = p + offset;
        return p >= 0 && p < length && i >= 0 && i < values.length && values[i] != null ? values[i] : fill;
    }

    public Value cell(int row, int column) {
        return at(vertical ? row : column);
    }

    @Override
    public Cursor2 toResult(CellCalc context, boolean flag) {
        // Start and count are dropped: the range is one line of kind 5 that does not track the
        // calculated cell.
        return new ArrayRange(values, vertical, offset, length, 5, fill, 0, false);
    }

    @Override
    public int needsArrayFormula(CellCalc context, int kind) {
        // A single cell never needs an array formula, and neither does kind 96.
        return kind != 96 && getRowCount() * getColumnCount() > 1 ? 1 : 0;
    }

    @Override
    public Value nextElement(int[] position, CellCalc context, boolean flag) {
        int rows = getRowCount();
        int columns = getColumnCount();
        // A dimension of size 1 is broadcast as index 0; a 1x3 row at position {2,1} reads
        // cell(0,1) and leaves position at {1,3}, so a second call gives #N/A.
        int row = rows == 1 ? 0 : position[0];
        int column = columns == 1 ? 0 : position[1];
        position[0] = rows;
        position[1] = columns;
        return row < rows && column < columns ? cell(row, column) : ErrorValue.NOT_AVAILABLE;
    }

    @Override
    public int getRowCount() {
        return vertical ? length : count;
    }

    @Override
    public int getColumnCount() {
        return vertical ? count : length;
    }

    @Override
    public Value nextRow(int[] position, CellCalc context) {
        int rows = getRowCount();
        // A single row comes back whole; otherwise the row at position[0] is copied, and
        // position[0] jumps to the row count, so a second call gives #N/A.
        if (rows == 1) {
            position[0] = 1;
            return this;
        }
        int row = position[0];
        position[0] = rows;
        return row < rows ? new ArrayVector(getRow(row), false, 0, getColumnCount(), 0, 1, fill) : ErrorValue.NOT_AVAILABLE;
    }

    @Override
    public Value nextColumn(int[] position, CellCalc context) {
        int columns = getColumnCount();
        if (columns == 1) {
            position[0] = 1;
            return this;
        }
        int column = position[0];
        position[0] = columns;
        if (column >= columns) {
            return ErrorValue.NOT_AVAILABLE;
        }
        // Each cell is copied, fill included, into a new vertical vector at offset 0.
        Value[] cells = new Value[getRowCount()];
        for (int i = 0; i < cells.length; i++) {
            cells[i] = cell(i, column);
        }
        return new ArrayVector(cells, true, 0, cells.length, 0, 1, fill);
    }

    @Override
    public boolean isSingleColumn(CellCalc context) {
        return getColumnCount() == 1;
    }

    @Override
    public boolean isSingleRow(CellCalc context) {
        return getRowCount() == 1;
    }

    @Override
    public boolean isSingleCell(CellCalc context) {
        return getRowCount() == 1 && getColumnCount() == 1;
    }

    @Override
    public Object getElements() {
        // The backing array as is, ignoring offset, length and fill.
        return values;
    }

    @Override
    public Value getFirstValue(CellCalc context) {
        return cell(0, 0);
    }

    @Override
    public Object getValue(CellCalc context) {
        Object[][] result = new Object[getRowCount()][getColumnCount()];
        for (int i = 0; i < result.length; i++) {
            for (int j = 0; j < result[i].length; j++) {
                result[i][j] = cell(i, j).getValue(context);
            }
        }
        return result;
    }

    @Override
    public Value findMatch(Value value) {
        // Failing whole equality, the first position along the line whose value yields a match
        // wins.
        if (equalsValue(value)) {
            return this;
        }
        for (int p = 0; p < length; p++) {
            Value match = at(p).findMatch(value);
            if (match != null) {
                return match;
            }
        }
        return null;
    }

    @Override
    public Value[] getRow(int index) {
        // A horizontal line ignores index and returns itself; a vertical one repeats the cell at
        // index in each column.
        Value[] row = new Value[getColumnCount()];
        for (int j = 0; j < row.length; j++) {
            row[j] = cell(index, j);
        }
        return row;
    }

    @Override
    public boolean equalsValue(Value value) {
        // Filled positions compare as their fill.
        if (value.getCount() != 5 || !(value instanceof ArrayVector)) {
            return false;
        }
        ArrayVector other = (ArrayVector) value;
        if (other.getRowCount() != getRowCount() || other.getColumnCount() != getColumnCount()) {
            return false;
        }
        for (int i = 0; i < getRowCount(); i++) {
            if (!ArgumentEvaluator.arraysEqual(getRow(i), other.getRow(i))) {
                return false;
            }
        }
        return true;
    }

    /** As an array constant: {1,2,3} for a row, {1;2;3} for a column. */
    @Override
    public void appendString(StringBuilder builder, NameResolver2 renderer) {
        builder.append('{');
        for (int i = 0; i < getRowCount(); i++) {
            for (int j = 0; j < getColumnCount(); j++) {
                if (j > 0) {
                    builder.append(columnSeparator(renderer));
                }
                cell(i, j).appendString(builder, renderer);
            }
            builder.append(rowSeparator(renderer));
        }
        // The separator after the last row becomes the brace: a two-cell column writes {1;2; and
        // then {1;2}.
        builder.setCharAt(builder.length() - 1, '}');
    }
}
