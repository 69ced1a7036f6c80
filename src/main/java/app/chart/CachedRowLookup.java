package app.chart;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A row lookup that keeps the last rows it found, up to capacity of them, by row index. reset
 * drops them, as positions in the table have moved.
 */
public class CachedRowLookup extends SimpleRowLookup {

	public LinkedHashMap<Integer,Row2> rows;

	public CachedRowLookup(final int capacity,CalcContext owner,RowCollection tree) {
		super(owner,tree);
		rows = new LinkedHashMap<Integer,Row2>(capacity,0.75f,true) {
			@Override
			protected boolean removeEldestEntry(Map.Entry<Integer,Row2> eldest) {
				return size()>capacity;
			}
		};
	}

	@Override
	public Row2 findNodeEx(int rowIndex,boolean add,boolean invalidate,boolean fill) {
		Row2 row = rows.get(rowIndex);
		if(row != null && row.rowData.getPosition()>-1) {
			return row;
		}
		row = super.findNodeEx(rowIndex,add,invalidate,fill);
		if(row != null) {
			rows.put(rowIndex,row);
		}
		return row;
	}

	@Override
	public void reset() {
		super.reset();
		rows.clear();
	}
}
