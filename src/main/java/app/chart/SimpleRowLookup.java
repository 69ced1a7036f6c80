package app.chart;

/**
 * Finds rows in the row table, starting each search at the position last selected.
 */
public class SimpleRowLookup extends NodeLookup {

	public int current;

	public SimpleRowLookup(CalcContext owner,RowCollection tree) {
		super(owner,tree);
	}

	/** The row at position in the table. */
	@Override
	public Row2 findNode(int position,boolean fill) {
		select(position);
		return new Row2(owner,tree,tree.cells.childAt(position),fill);
	}

	/**
	 * The row with this index; a missing row is made unless lookupOnly is set (then null comes
	 * back), as RowCollection's callers pass it (get and setRowHeight false, copyRows' source
	 * true). invalidate makes a new row drop the sheet's cell count.
	 */
	@Override
	public Row2 findNodeEx(int rowIndex,boolean lookupOnly,boolean invalidate,boolean fill) {
		return fetchNode(rowIndex,lookupOnly,invalidate,fill);
	}

	@Override
	public int size() {
		return current;
	}

	@Override
	public void select(int index) {
		current = index;
	}

	@Override
	public void reset() {
		current = 0;
	}
}
