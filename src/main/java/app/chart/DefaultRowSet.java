package app.chart;

/**
 * The rows of a sheet's row collection read straight from its row table, so rows added, changed or
 * removed are seen at once (SparseRowCache keeps a copy made at one time instead). Rows are found
 * through the collection's row lookup.
 */
public class DefaultRowSet implements CacheAccess {

	public CalcContext sheet;
	public RowCollection layout;

	public DefaultRowSet(CalcContext sheet,RowCollection layout) {
		this.sheet = sheet;
		this.layout = layout;
	}

	/** The first row that holds a cell, or -1. */
	public int getFirstRow() {
		SheetCells store = layout.cells;
		for(int i = 0;i<store.size();i++) {
			if(store.childAt(i).cellCount()>0) {
				return store.keyAt(i);
			}
		}
		return -1;
	}

	/** The last row that holds a cell with a value, or -1. */
	public int getLastRow() {
		SheetCells store = layout.cells;
		for(int i = store.size()-1;i>-1;i--) {
			CellRow row = store.childAt(i);
			IntCursor cells = row.cellCount()>0?row.cells():null;
			int c;
			while(cells != null && (c = cells.next())>=0) {
				if(row.getKind(c) != 0) {
					return store.keyAt(i);
				}
			}
		}
		return -1;
	}

	public int getCount() {
		return layout.cells.size();
	}

	public Row2 getRows2(int row) {
		return layout.findRow(row,true,true,true);
	}

	public CellRow getRow(int row) {
		Row2 found = getRows2(row);
		return found == null?null:(CellRow)found.rowData;
	}

	/** The record of the cell of row in cell.column (read into cell with mask), or null when there is none. */
	public CellRecord setRowAtColumn(int row,CellRecord cell,int mask) {
		Row2 found = getRows2(row);
		if(found == null) {
			return null;
		}
		int i = found.cellStore.rowIndexOf(cell.column);
		return i<0?null:((CellRow)found.rowData).replaceNode(i,cell,mask);
	}

	public Cell getCursor(int row,int column) {
		Row2 found = getRows2(row);
		return found == null?null:found.cellStore.cellAt(column,true,false);
	}

	/** The rows from firstRow to lastRow (-1 leaves that end open), in ascending order when forward. */
	public RowCursor enumerate(int firstRow,int lastRow,boolean forward) {
		return new Rows(firstRow,lastRow,!forward);
	}

	/** Walks the row table's rows in a range; getRow is the stored row, getEntry its Row2. */
	public class Rows extends RowCursor {

		public int first;
		public int last;
		public boolean descending;
		public IntCursor positions;
		public int position = -1;

		public Rows(int first,int last,boolean descending) {
			this.first = first;
			this.last = last;
			this.descending = descending;
			this.positions = layout.cells.rangeCursor(first,last,descending);
		}

		@Override
		public boolean moveNext() {
			position = positions == null?-1:positions.next();
			return position>=0;
		}

		@Override
		public void skipTo(int row) {
			positions = descending?layout.cells.rangeCursor(first,row,true):layout.cells.rangeCursor(row,last,false);
			position = -1;
		}

		@Override
		public void reset() {
			super.reset();
			positions = layout.cells.rangeCursor(first,last,descending);
			position = -1;
		}

		@Override
		public int getIndex() {
			return layout.cells.keyAt(position);
		}

		@Override
		public CellRow getRow() {
			return layout.cells.childAt(position);
		}

		@Override
		public Row2 getEntry() {
			return new Row2(sheet,layout,layout.cells.childAt(position),true);
		}
	}
}
