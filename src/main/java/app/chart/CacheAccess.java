package app.chart;

/** The rows of a sheet as a row set hands them out, by row index. */
public interface CacheAccess {

	int getFirstRow();

	int getLastRow();

	int getCount();

	CellRow getRow(int row);

	Row2 getRows2(int row);

	CellRecord setRowAtColumn(int row,CellRecord cell,int mask);

	RowCursor enumerate(int firstRow,int lastRow,boolean forward);

	Cell getCursor(int row,int column);

	/** The rows from firstRow to lastRow (-1 leaves that end open), last first when backward. */
	default RowCursor openRange(int firstRow,int lastRow,boolean backward) {
		return enumerate(firstRow,lastRow,!backward);
	}

	default RowCursor rowIterator(int firstRow,int lastRow,boolean backward) {
		return openRange(firstRow,lastRow,backward);
	}

	default RowCursor openCursor(int firstRow,int lastRow,boolean backward) {
		return openRange(firstRow,lastRow,backward);
	}

	default RowCursor iterate(int firstRow,int lastRow,boolean backward) {
		return openRange(firstRow,lastRow,backward);
	}

	default RowCursor getRows(int firstRow,int lastRow,boolean backward) {
		return openRange(firstRow,lastRow,backward);
	}

	/** The record of the cell of row in cell.column, or null when the row has none there. */
	default CellRecord findCell(int row,CellRecord cell,int mask) {
		return setRowAtColumn(row,cell,mask);
	}

	default Row2 rowAt(int row) {
		return getRows2(row);
	}

	default int getMaxRow() {
		return getLastRow();
	}

	default int count() {
		return getCount();
	}

	default CellRow cellsAt(int row) {
		return getRow(row);
	}

	default Cell getCell(int row,int column) {
		return getCursor(row,column);
	}
}
