/*
 * Keeps a worksheet's cell ranges free of duplicates: add parses a range string with
 * AddressParser, and indexOfOrAppend returns the index of an entry with the same start and end,
 * appending a new CellRangeList only when none matches.
 */
package app.chart;

import app.util.collections.ListUtils;
import java.util.ArrayList;

public class CellRefList extends ItemList11<CellRangeList>
{
	public Worksheet owner;

	public CellRefList(Worksheet worksheet)
	{
		this.owner = worksheet;
	}

	public int add(String range)
	{
		int[] startIndex = new int[] {
			0
		};
		int[] endIndex = new int[] {
			0
		};
		AddressParser.parseRange(range, startIndex, endIndex);
		return indexOfOrAppend(startIndex[0], endIndex[0]);
	}

	public int indexOfOrAppend(int start, int end)
	{
		// A linear scan, so each lookup costs time proportional to the list size.
		for (int i = 0; i < getCount(); i++)
		{
			CellRangeList cref = this.items.get(i);
			if ((cref.getStart() == start) && (cref.getEnd() == end))
			{
				return i;
			}
		}
		CellRangeList range = new CellRangeList(this, start, end);
		ListUtils.add((ArrayList) this.items, range);
		return getCount() - 1;
	}

	@Override
	public CellRangeList get(int index)
	{
		return this.items.get(index);
	}

}
