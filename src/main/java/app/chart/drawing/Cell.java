package app.chart.drawing;

/**
 * The sheet cell a content element is drawn for: a key (its row) and the column range it covers.
 * span counts the columns it is merged over once laid out (0 before), mark flags it as done.
 */
public class Cell {
    public Object key;
    public int firstColumn;
    public int lastColumn;
    public int span;
    public int mark;

    public Cell(Object key, int firstColumn, int lastColumn) {
        this.key = key;
        this.firstColumn = firstColumn;
        this.lastColumn = lastColumn;
    }

    /** True when the two column ranges share a column. */
    public boolean overlaps(Cell other) {
        return firstColumn <= other.lastColumn && other.firstColumn <= lastColumn;
    }

    /** True when this cell starts before the other and reaches into it. */
    public boolean needsMerge(Cell other) {
        return firstColumn < other.firstColumn && lastColumn >= other.firstColumn;
    }

    /** The number of columns from this cell's first to the farther last column of the two. */
    public int spanWith(Cell other) {
        return Math.max(lastColumn, other.lastColumn) - firstColumn + 1;
    }
}
