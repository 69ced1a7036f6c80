/*
 * Keeps a worksheet's list of SeriesData2 entries. Each add appends one entry and returns its
 * index, which is the count minus one.
 */
package app.chart;

import com.aspose.cells.CellsException;

import java.util.ArrayList;

import app.util.collections.ListUtils;

public class AllowEditRangeList extends ItemList11
{
	public Worksheet context;

	public AllowEditRangeList(Worksheet worksheet) {
		this.context=worksheet;
	}
	public int addRange(SeriesData2 permission)
	{
		ListUtils.add(this.items, permission);
		return getCount() - 1;
	}
	public int addNamedRange(String rangeRef, ArrayList permList) {
		if(rangeRef==null) {
			// A null name is rejected with code 6 before any entry is built, so the list stays
			// unchanged.
			throw new CellsException(6,"Name of AllowEditRange cannot be null");
		}
		SeriesData2 tempCall = new SeriesData2(this, rangeRef, permList);
		ListUtils.add(this.items, tempCall);
		return getCount() - 1;
	}
	@Override
	public SeriesData2 get(int idx)
	{
		return (SeriesData2) items.get(idx);
	}
}
