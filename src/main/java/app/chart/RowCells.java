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

	public IntCursor iterate() {
		return cursor();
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

	/**
	 * The position after from (before it when backward) or, for a negative from, the first (the
	 * last when backward); -1 past either end.
	 */
	public int nextIndex(int from,boolean backward) {
		int next = from<0?(backward?getCount()-1:0):(backward?from-1:from+1);
		return next<getCount()?next:-1;
	}

	public int findNext(int from,boolean backward) {
		return nextIndex(from,backward);
	}

	public IntCursor iterateRange(int first,int last,boolean descending) {
		return rangeCursor(first,last,descending);
	}

	public int cellCount() {
		return getCount();
	}

	public int childCount() {
		return getCount();
	}

	public IntCursor cells() {
		return cursor();
	}

	public IntCursor childCursor() {
		return cursor();
	}

	public IntCursor childCursor(int first,int last,boolean descending) {
		return rangeCursor(first,last,descending);
	}

	public int indexFor(int column) {
		return findFirst(column);
	}

	public void shiftFrom(int position,int amount) {
		offsetKeys(position,amount);
	}

	/** The entries (rows of a table, cells of a row) under the names other callers use. */
	public IntCursor rowCursor() {
		return cursor();
	}

	public int itemCount() {
		return getCount();
	}

	public int getCellCount() {
		return getCount();
	}

	public int columnAt(int position) {
		return indexAt(position);
	}

	public int getColumn(int position) {
		return indexAt(position);
	}

	public int find(int from,boolean backward) {
		return nextIndex(from,backward);
	}

	public IntCursor rangeIterator(int first,int last,boolean descending) {
		return rangeCursor(first,last,descending);
	}

	public IntCursor cellsInRange(int first,int last,boolean descending) {
		return rangeCursor(first,last,descending);
	}

	/** The cells of columns first to last (null when there are none), the last first when descending. */
	public IntCursor getCells(int first,int last,boolean descending) {
		return rangeCursor(first,last,descending);
	}

	/** As getCells; from and to are the positions of the first and last of those cells, found already. */
	public IntCursor getCellRange(int first,int from,int last,int to,boolean descending) {
		return rangeCursor(first,last,descending);
	}

	/** The positions of the first and last cells in columns first to last go to bounds; false when there is none. */
	public boolean findBounds(int first,int last,int[] bounds) {
		int from = search(first);
		int to = search(last);
		bounds[0] = from<0?-from-1:from;
		bounds[1] = to<0?-to-2:to;
		return bounds[0]<=bounds[1] && bounds[0]<getCount();
	}

	public int search(int key) {
		return findFirst(key);
	}

	public int indexOf(int key,int hint) {
		return search(key,hint);
	}

	/** Drops the entries from position to end (a negative end: to the last). */
	public void truncate(int position,int end) {
		if(end<0) {
			truncate(position);
		}
		else {
			removeRange(position,end-position);
		}
	}

	/** Removes the entries whose keys lie in first..last (-1 leaves that end open); returns the count left. */
	public int computeSize(int first,int last) {
		int from = first<0?0:findFirst(first);
		if(from<0) {
			from = -from-1;
		}
		int to = last<0?getCount():findFirst(last);
		to = last<0?to:(to<0?-to-1:to+1);
		if(to>from) {
			removeRange(from,to-from);
		}
		return getCount();
	}
}
