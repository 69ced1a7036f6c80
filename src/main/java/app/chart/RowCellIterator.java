package app.chart;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Walks the cells of a row in order of their columns. */
public class RowCellIterator implements Iterator {

	public Row2 row;
	public int position;

	public RowCellIterator(Row2 row) {
		this.row = row;
	}

	@Override
	public boolean hasNext() {
		return position<row.getCellCount();
	}

	@Override
	public Object next() {
		if(!hasNext()) {
			throw new NoSuchElementException();
		}
		return row.cellView(position++);
	}
}
