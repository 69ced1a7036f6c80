package app.chart;

/** The cell store of rows of a sheet recalculated on reading; cells are looked up in the row. */
public class AlternateCellStore extends RowCellStore {

	public AlternateCellStore(Row2 row) {
		super(row);
	}
}
