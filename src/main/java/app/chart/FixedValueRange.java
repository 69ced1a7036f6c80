/*
 * A one-cell cursor for a single fixed Value that reports a separate logical count. Every position
 * query answers 0, every value query returns the stored value, and the row and column views return
 * the cursor itself. The shared EmptyValue instance marks an empty range: its bound getters return
 * -1 and it never sets pending. Pending acts as a one-shot signal. It is set at construction or by
 * markPending and cleared by consumePending.
 */
package app.chart;

public class FixedValueRange extends app.chart.BaseSparseCursor {
    public app.chart.Value value;
    public int size;
    public boolean pending = false;

    public FixedValueRange(app.chart.Value value) {
        // A null value gets a count of 10; any other value uses its own count. Null is not the
        // empty instance, so it still starts pending.
        this(value, value == null ? 10 : value.getCount());
    }

    /**
     * The size is only what getCount reports; getRowCount, getColumnCount and getSize always
     * answer 1.
     */
    public FixedValueRange(app.chart.Value value, int size) {
        this.value = value;
        this.size = size;

        // Only a value other than the empty instance starts pending, so an empty range returns
        // false on its first consumePending.
        if (value != app.chart.EmptyValue.INSTANCE) {
            pending = true;
        }
    }

    @Override
    public boolean hasRow(int index) {
        return index == 0;
    }

    @Override
    public int getCount() {
        return size;
    }

    @Override
    public int getFirstRow() {
        return value == EmptyValue.INSTANCE ? -1 : 0;
    }

    @Override
    public int getLastRow() {
        return value == EmptyValue.INSTANCE ? -1 : 0;
    }

    @Override
    public int getFirstColumn() {
        return value == EmptyValue.INSTANCE ? -1 : 0;
    }

    @Override
    public int getLastColumn() {
        return value == EmptyValue.INSTANCE ? -1 : 0;
    }

    @Override
    public int getFirstIndex() {
        return value == EmptyValue.INSTANCE ? -1 : 0;
    }

    @Override
    public int getLastIndex() {
        return value == EmptyValue.INSTANCE ? -1 : 0;
    }

    @Override
    public app.chart.Value getValue(int rowIndex, int colIndex) {
        return value;
    }

    @Override
    public boolean contains(int origin, int target) {
        // Only the single cell (0, 0) is inside.
        return origin == 0 && target == 0;
    }

    @Override
    public int getRowCount() {
        return 1;
    }

    @Override
    public int getColumnCount() {
        return 1;
    }

    @Override
    public int getSize() {
        return 1;
    }

    @Override
    public int getCurrentColumn() {
        return 0;
    }

    @Override
    public void markPending() {
        if (value != app.chart.EmptyValue.INSTANCE) {
            pending = true;
        }
    }

    @Override
    public boolean consumePending() {
        if (pending) {
            pending = false;
            return true;
        }

        return false;
    }

    @Override
    public Value getCurrent() {
        return value;
    }

    @Override
    public int getCurrentRow() {
        return 0;
    }

    @Override
    public boolean isSingleRow() {
        return true;
    }

    @Override
    public int getCurrentIndex() {
        return 0;
    }

    @Override
    public Cursor2 getRow(int origin) {
        return this;
    }

    @Override
    public Cursor2 getColumn(int origin) {
        return this;
    }

    @Override
    public app.chart.Value getFirstValue() {
        return value;
    }

    @Override
    public boolean matches(app.chart.Value other) {
        return BaseSparseCursor.sameValue(other, value);
    }

    @Override
    public app.chart.Value getLastValue() {
        return value;
    }

    @Override
    public boolean isSingleColumn() {
        return true;
    }

    @Override
    public boolean isSingleValue() {
        return true;
    }

    @Override
    public boolean isUniform() {
        return true;
    }

    @Override
    public app.chart.Cursor2 copy(app.chart.CellCalc formula) {
        return new FixedValueRange(value, size);
    }

}
