package app.chart;

/**
 * One line of cells (a column when vertical, else a row) of the given length over an array of
 * values: the cell at position p holds values[p + offset] where the array has it, and the fill
 * value elsewhere. A line that tracks the calculated cell (track) moves with it from the row (or
 * column) base: when the calculation moves on by n, the values are found n places higher.
 */
public class ArrayRange extends BaseSparseCursor {
    public Value[] values;
    public boolean vertical;
    public int offset;
    public int length;
    public int kind;
    public Value fill;
    public int base;
    public boolean track;

    public ArrayRange(Value[] values, boolean vertical, int offset, int length, int kind, Value fill, int base,
            boolean track) {
        this.values = values;
        this.vertical = vertical;
        this.offset = offset;
        this.length = length;
        this.kind = kind;
        this.fill = fill;
        this.base = base;
        this.track = track;
    }

    /** A row of an array constant (kind 5) with nothing beyond its values. */
    public ArrayRange(Value[] row) {
        this(row, false, 0, row.length, 5, EmptyValue.INSTANCE, 0, false);
    }

    /** The value at the position along the line. */
    public final Value valueAtPosition(int p) {
        int i = p + offset;
        return p >= 0 && p < length && i >= 0 && i < values.length && values[i] != null ? values[i] : fill;
    }

    /** The first position holding a value of the array, -1 when none. */
    public final int firstPosition() {
        int first = Math.max(0, -offset);
        return first <= lastPositionBound() ? first : -1;
    }

    /** The last position holding a value of the array, -1 when none. */
    public final int lastPosition() {
        return firstPosition() < 0 ? -1 : lastPositionBound();
    }

    private int lastPositionBound() {
        return Math.min(length, values.length - offset) - 1;
    }

    @Override
    public Value getValue(int row, int column) {
        return valueAtPosition(vertical ? row : column);
    }

    @Override
    public int getRowCount() {
        return vertical ? length : 1;
    }

    @Override
    public int getColumnCount() {
        return vertical ? 1 : length;
    }

    @Override
    public int getCount() {
        return kind;
    }

    @Override
    public int getFirstRow() {
        int first = firstPosition();
        return vertical || first < 0 ? first : 0;
    }

    @Override
    public int getLastRow() {
        int last = lastPosition();
        return vertical || last < 0 ? last : 0;
    }

    @Override
    public int getFirstColumn() {
        int first = firstPosition();
        return !vertical || first < 0 ? first : 0;
    }

    @Override
    public int getLastColumn() {
        int last = lastPosition();
        return !vertical || last < 0 ? last : 0;
    }

    @Override
    public int getFirstIndex() {
        return firstPosition();
    }

    @Override
    public int getLastIndex() {
        return lastPosition();
    }

    /** Seeks the first position at or after index that holds a value of the array. */
    @Override
    public boolean hasRow(int index) {
        int last = lastPosition();
        if (last < 0 || index > last) {
            position = length;
            return false;
        }
        position = Math.max(index, firstPosition());
        return true;
    }

    @Override
    public boolean contains(int row, int column) {
        return hasRow(vertical ? row : column);
    }

    @Override
    public void reset() {
        int first = firstPosition();
        position = first < 0 ? length : first - 1;
    }

    @Override
    public boolean next() {
        if (position + 1 <= lastPosition()) {
            position++;
            return true;
        }
        position = length;
        return false;
    }

    @Override
    public int getCurrentRow() {
        return vertical ? position : 0;
    }

    @Override
    public int getCurrentColumn() {
        return vertical ? 0 : position;
    }

    @Override
    public Value getCurrent() {
        return valueAtPosition(position);
    }

    @Override
    public Cursor2 getRow(int row) {
        return vertical ? new FixedValueRange(valueAtPosition(row), kind) : this;
    }

    @Override
    public Cursor2 getColumn(int column) {
        return vertical ? this : new FixedValueRange(valueAtPosition(column), kind);
    }

    /** The one value when the line is one cell, else the fill. */
    @Override
    public Value getFirstValue() {
        return length == 1 ? valueAtPosition(0) : fill;
    }

    @Override
    public Value getLastValue() {
        return getFirstValue();
    }

    @Override
    public Cursor2 copy(CellCalc context) {
        return new ArrayRange(values, vertical, offset, length, kind, fill, base, track);
    }

    @Override
    public void update(CellCalc context) {
        if (track) {
            int at = vertical ? context.row : context.column;
            if (at != base) {
                offset += at - base;
                base = at;
            }
        }
    }

    @Override
    public boolean isRowRelative() {
        return track && vertical;
    }

    @Override
    public boolean isColumnRelative() {
        return track && !vertical;
    }

    @Override
    public boolean isSingleRow() {
        return !vertical || length == 1;
    }

    @Override
    public boolean isSingleColumn() {
        return vertical || length == 1;
    }
}
