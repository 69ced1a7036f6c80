package app.chart;

/**
 * What rows (NodeStream) and the row table (TreeBuilder) share: entries kept in order of their
 * key (a row's cells by column, the table's rows by row index), found by position.
 */
public abstract class RowCells {

	public abstract int getCount();

	public abstract int indexAt(int position);

	public abstract int find(int key,int hint);

	public abstract int search(int key,int hint);

	public abstract int findFirst(int key);

	public abstract int locate(int key,int from,int to);

	public abstract int findNext(int position,int key);

	public abstract boolean shift(int position,int amount);

	public abstract int removeAt(int position,boolean release);

	public abstract void removeRange(int position,int length);

	public abstract void truncate(int length);

	public abstract void offsetKeys(int position,int amount);

	public abstract IntCursor cursor();

	public abstract IntCursor rangeCursor(int first,int last,boolean descending);

	public abstract int mapIndex(int index);

	public abstract int unmapIndex(int position);

	public abstract void setAttribute(int position,int value);

	public abstract boolean isCursor();

	public int size() {
		return getCount();
	}

	public int keyAt(int position) {
		return indexAt(position);
	}

	public IntCursor iterate(int first,int last,boolean descending) {
		return rangeCursor(first,last,descending);
	}

	public IntCursor openCursor(int first,int last,boolean descending) {
		return rangeCursor(first,last,descending);
	}

	public IntCursor cursorFrom(int first,int last,boolean descending) {
		return rangeCursor(first,last,descending);
	}

	public IntCursor cursor(int first,int last,boolean descending) {
		return rangeCursor(first,last,descending);
	}

	public IntCursor iterator(int first,int last,boolean descending) {
		return rangeCursor(first,last,descending);
	}

	public IntCursor findCellInArea(int first,int last,boolean descending) {
		return rangeCursor(first,last,descending);
	}

	public void adjustFrom(int position,int amount) {
		offsetKeys(position,amount);
	}

	public int indexOfRow(int key) {
		return findFirst(key);
	}

	public int positionOf(int index) {
		return mapIndex(index);
	}

	public int nodeValue(int position) {
		return unmapIndex(position);
	}

	public void removeEntries(int position,int length) {
		removeRange(position,length);
	}

	public int rowOf(int position) {
		return indexAt(position);
	}
}
