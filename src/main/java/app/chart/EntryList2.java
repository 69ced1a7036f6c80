/*
 * Holds CellValue3 entries. append returns the new item's index, and get yields null for any
 * out-of-range index instead of throwing.
 */
package app.chart;

import app.util.collections.ListUtils;

public class EntryList2 extends ColorModifierList
{
    public EntryList2(ChartItem3 sheet) 
	{
    }
	
	public int append(CellValue3 item)
	{
        ListUtils.addAndIndex(this.items, item);
		return (getCount() - 1);
	}
	
	/**
	 * Each source item is copied into a new CellValue3 bound to the given sheet and appended after
	 * any items already present.
	 */
	public void copyFrom(ChartItem3 sheet, EntryList2 src)
	{
		for (int i=0;i<src.getCount(); i++)
		{
			CellValue3 item = new CellValue3(sheet);
			item.copyFrom(src.get(i));

			append(item);
		}
	}
	
	@Override
	public CellValue3 get(int index)
	{
		if ((index >= 0) && (index < this.items.size()))
		{
			return (CellValue3)this.items.get(index);
		}
		else
		{
			return null;
		}
	}
}
