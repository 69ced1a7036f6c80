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
	 * The row with this index; a missing row is made when add is set, else null comes back.
	 * invalidate makes a new row drop the sheet's cell count.
	 */
	@Override
	public Row2 findNodeEx(int rowIndex,boolean add,boolean invalidate,boolean fill) {
		return fetchNode(rowIndex,!add,invalidate,fill);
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
