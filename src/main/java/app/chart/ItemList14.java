/*
 * Keeps the list items of one Chart. addNew creates an item, gives it the book's next item id (a
 * post-increment, so the counter moves past that id), appends it and returns its position. addAll
 * builds new items bound to this list's chart with the source's type and identifier, then copies
 * the rest of the state.
 */
package app.chart;

import app.util.collections.ListUtils;

public class ItemList14 extends ItemList11<ListItem>{
	public Chart sheet;
	public int addNew(int type)
	{
		ListItem li = new ListItem(sheet, type);
		li.setItemId( sheet.getOwnerBook().getCounters().nextItemId++);
		ListUtils.addAndIndex(items, li);
		return getCount() - 1;
		
		
	}
	public void add(ListItem item)
	{
		ListUtils.addAndIndex(items, item);
	}
	public void addAll(ItemList14 lst, CopyOptions o)
	{
		for(int i = 0; i < lst.getCount(); i++)
		{
			ListItem li = new ListItem(sheet,  lst.get(i).getItemType(), lst.get(i).getIdentifier());
			// Each item is added before copyFrom fills it in.
			ListUtils.addAndIndex(items, li);
			
			li.copyFrom( lst.get(i), o);
		}
	}
	@Override
	public ListItem get(int i)
	{
		return items.get(i);
	}
	public ItemList14(Chart c)
	{
		super();
		sheet = c;
	}
}
