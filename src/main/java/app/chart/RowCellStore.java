package app.chart;

/**
 * Hands out the cells of one row by column, as views of the row's records. Searches start at the
 * position last found (the hint), which callers may save and give back.
 */
public class RowCellStore {

	public Row2 row;
	public int hint;

	public RowCellStore(Row2 row) {
		this.row = row;
	}

	/** The position of the cell in column, or -(insertion point) - 1. */
	public int rowIndexOf(int column) {
		int position = row.rowData.search(column,hint);
		hint = position<0?-position-1:position;
		return position;
	}

	public int peek(int column) {
		return rowIndexOf(column);
	}

	/** The cell in column, or null when the row has none. */
	public Cell find(int column) {
		int position = rowIndexOf(column);
		return position<0?null:row.cellView(position);
	}

	public Cell resetInterpolation(int column) {
		return find(column);
	}

	/**
	 * The cell in column; a missing one is made unless lookupOnly is set (then null comes back),
	 * as the rows' callers pass it: Row2.get and getCellByAddress false, getCellForRef true.
	 */
	public Cell get(int column,boolean lookupOnly,boolean applyStyle) {
		Cell cell = find(column);
		if(cell == null && !lookupOnly) {
			cell = create(column,-1,false,false);
		}
		return cell;
	}

	public Cell cellAt(int column,boolean lookupOnly,boolean applyStyle) {
		return get(column,lookupOnly,applyStyle);
	}

	/**
	 * The cell in column, made empty (no style of its own) when the row lacks it. The count and
	 * flags leave it unchanged.
	 */
	public Cell create(int column,int count,boolean flag,boolean forceIndex) {
		int position = rowIndexOf(column);
		if(position<0) {
			BorderStyle record = new CellRecord();
			record.column = column;
			position = row.rowData.insertNode(-position-1,record);
			invalidate();
		}
		return row.cellView(position);
	}

	/** Drops what was kept of the row's cells, as they moved. */
	public void invalidate() {
	}

	// The same store under the names a caching store (ItemCache) overrides.

	/** The cell at position of the row. */
	public Cell loadEntry(int position) {
		return row.cellView(position);
	}

	public Cell fetchEntry(int column,boolean create,boolean applyStyle) {
		return get(column,create,applyStyle);
	}

	/** The kept cell of column without reading the row; this store keeps none. */
	public Cell findCachedEntry(int column) {
		return null;
	}

	/** Reads cell, of column, from the row again. */
	public void refresh(Cell cell,int column,boolean create,boolean applyStyle) {
		cell.resync();
	}

	public void clearCache() {
		invalidate();
	}

	public int getCurrentIndex() {
		return hint;
	}

	public void setCurrentIndex(int index) {
		hint = index;
	}

	public int initInterpolator() {
		return hint;
	}

	public void findRowIndex(int hint) {
		if(hint>-1) {
			this.hint = hint;
		}
	}
}
