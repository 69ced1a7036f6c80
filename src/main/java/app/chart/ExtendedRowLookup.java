package app.chart;

/** The row lookup of a sheet recalculated on reading: rows come with their cells filled. */
public class ExtendedRowLookup extends SimpleRowLookup {

	public ExtendedRowLookup(CalcContext owner,RowCollection tree) {
		super(owner,tree);
	}

	@Override
	public Row2 findNodeEx(int rowIndex,boolean add,boolean invalidate,boolean fill) {
		return super.findNodeEx(rowIndex,add,invalidate,true);
	}
}
