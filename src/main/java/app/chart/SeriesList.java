/*
 * List of TableFilter items with a Workbook4 owner. add returns the new item's index, and remove
 * drops every entry identical to the given filter, flushing its cache first.
 */
package app.chart;

import app.util.collections.ListUtils;

public class SeriesList
extends ItemList11
{

public Workbook4 owner;

public SeriesList(Workbook4 owner )
{
	super();
	this.owner = owner;
}

public int add( TableFilter filter )
{
	ListUtils.addAndIndex(this.items, filter);
	return this.items.size() - 1;
}

public Workbook4 getOwner()
{
	return this.owner;
}

public TableFilter getItem( int index )
{
          return (TableFilter) items.get(index);
}

public void remove( TableFilter filter )
{
	int index = 0;
	while(index < this.getCount())
	{
		TableFilter item = this.getItem(index);
		if(item == filter)
		{
			item.flushCache();
			this.removeAt( index );
			// Stepping back one keeps the next item, now shifted into this slot, from being
			// skipped.
			index += -1;
		}
		index += 1;
	}
}

@Override
public Object get( int index )
{
	return this.getItem(index);
}

}
