/*
 * Represents a uniform cursor in which every position yields the same Value, held in the type
 * field, with no stored cells behind it. Its dimensions are plain numbers: getRowCount returns
 * rows, getColumnCount returns depth, getCount returns columns, and getSize multiplies rows by
 * depth. getRow and getColumn return either this object or a fresh instance with that dimension
 * set to 1, so slicing never reads the index argument. Position and bounds queries report fixed
 * values, -1 for first and last and 0 for current, rather than real coordinates.
 */
package app.chart;

public class FixedRange extends BaseSparseCursor
{

    /**
     * The single value returned by getValue, getCurrent, getFirstValue and getLastValue and
     * compared in matches; it may be null when built through the three-argument constructor.
     */
    public Value type;
    /**
     * Reported only by getCount; it takes no part in getSize.
     */
    public int columns;
    public int rows;
    public int depth;

    public FixedRange(Value value, int rows, int depth)
    {
        // Columns come from the value's own count; with a null value the count falls back to 10,
        // so a null range still reports 10 from getCount.
        this(value, value != null ? value.getCount() : 10, rows, depth);
    }

    public FixedRange(Value type, int columns, int rows, int depth)
    {
        this.type = type;
        this.columns = columns;
        this.rows = rows;
        this.depth = depth;
    }

    @Override
    public Cursor2 copy(CellCalc evalcontext)
    {
        // The evaluation context is not consulted; the new instance receives the same type
        // reference and the same three numbers.
        return new FixedRange(type, columns, rows, depth);
    }

    @Override
    public Cursor2 getRow(int i)
    {
        // A range that is already one row high returns itself; otherwise the row index i is
        // ignored because every row holds the same value.
        if(rows == 1)
        {

            return this;
        }

        return new FixedRange(type, columns, 1, depth);
    }

    @Override
    public Cursor2 getColumn(int i)
    {
        // Same rule as getRow applied to depth: a depth of 1 returns this, any other depth gives a
        // copy with depth 1.
        if(depth == 1)
        {

            return this;
        }

        return new FixedRange(type, columns, rows, 1);
    }

    @Override
    public boolean isUniform()
    {

        return true;
    }

    @Override
    public boolean isSingleColumn()
    {
        return depth == 1;
    }

    @Override
    public boolean isSingleRow()
    {
        return rows == 1;
    }

    @Override
    public boolean consumePending()
    {
        return false;
    }

    @Override
    public boolean isSparse()
    {
        return false;
    }

    @Override
    public void setReadOnly(boolean flag)
    {
    }

    @Override
    public boolean contains(int i, int j)
    {
        return false;
    }

    @Override
    public boolean hasRow(int i)
    {
        return false;
    }

    @Override
    public void reset()
    {
    }

    @Override
    public boolean isValid()
    {
        return true;
    }

    @Override
    public boolean matches(Value value)
    {
        return sameValue(value, type);
    }

    @Override
    public Value getCurrent()
    {
        return type;
    }

    @Override
    public int getFirstRow()
    {
        return -1;
    }

    @Override
    public int getLastRow()
    {
        return -1;
    }

    @Override
    public int getFirstColumn()
    {
        return -1;
    }

    @Override
    public int getSize()
    {
        // Counts positions as rows times depth, so 3 rows with depth 4 give 12 whatever columns
        // holds.
        return rows * depth;
    }

    @Override
    public int getLastColumn()
    {
        return -1;
    }

    @Override
    public int getCurrentRow()
    {
        return 0;
    }

    @Override
    public int getCurrentColumn()
    {
        return 0;
    }

    @Override
    public int getCurrentIndex()
    {
        return 0;
    }

    @Override
    public int getRowCount()
    {
        return rows;
    }

    @Override
    public int getCount()
    {
        return columns;
    }

    @Override
    public int getColumnCount()
    {
        return depth;
    }

    @Override
    public Value getValue(int i, int j)
    {

        // Indices are not range-checked; any i and j, even negative ones, return the shared value.
        return type;
    }

    @Override
    public Value getFirstValue()
    {
        return type;
    }

    @Override
    public Value getLastValue()
    {
        return type;
    }
}
