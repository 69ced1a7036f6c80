package app.chart;

/** The cell store a row gets by default: every cell is looked up in the row when asked for. */
public class DefaultCellStore extends RowCellStore {

	public DefaultCellStore(Row2 row) {
		super(row);
	}
}
