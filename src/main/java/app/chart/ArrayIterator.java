package app.chart;

/**
 * Pairs two operands of the same shape cell by cell through the rule: the merged walk of
 * GridCursor over the larger of the two extents.
 */
public class ArrayIterator extends GridCursor {

    public ArrayIterator(Cursor2 left, Cursor2 right, DecodeOptions rule, CellCalc context) {
        super(left, right, rule, context, Math.max(left.getRowCount(), right.getRowCount()),
                Math.max(left.getColumnCount(), right.getColumnCount()));
    }
}
