/*
 * Keeps at most one loaded cell for a row and replaces it whenever a different id is asked for; it
 * also stores a current index that starts at -1 and changes only through setCurrentIndex.
 */
package app.chart;

public class ItemCache extends RowCellStore
{
	public Cell cachedItem = null;
	public int currentIndex = -1;
	
	public ItemCache(Row2 row)
	{
		super(row);
	}
	
	@Override
	public Cell loadEntry(int index)
	{
		// Read the entry's record.
		BorderStyle request = new BorderStyle();
		// A fresh request object is passed on every call; only the Cell object can be reused.
		BorderStyle record = this.row.rowData.read(index, request, 7);
		
		// Reuse the cached entry when it has the same id, otherwise create a new one.
		if(this.cachedItem != null && this.cachedItem.getId() == record.column)
		{
			this.cachedItem.record = CellRecord.of(record);
			this.cachedItem.index = index;
		} else {
			this.cachedItem = new Cell(this.row, index);
		}
		
		return this.cachedItem;
	}
	
	@Override
	public Cell fetchEntry(int index, boolean first, boolean second)
	{
		// A hit refreshes the cached cell in place; a miss creates a new one with -1 as create's
		// second argument and replaces the cache.
		if(this.cachedItem != null && this.cachedItem.getId() == index)
		{
			this.refresh(this.cachedItem, index, first, second);
			return this.cachedItem;
		} else {
			this.cachedItem = this.create(index, -1, first, second);
			return this.cachedItem;
		}
	}
	
	// Clear the cache.
	@Override
	public void clearCache()
	{
		this.cachedItem = null;
	}
	
	@Override
	public int getCurrentIndex()
	{
		return this.currentIndex;
	}
	
	@Override
	public Cell findCachedEntry(int index)
	{
		// Returns null on a miss without loading anything.
		return this.cachedItem != null && this.cachedItem.getId() == index?this.cachedItem:null;
	}
	
	@Override
	public void setCurrentIndex(int currentIndex)
	{
		this.currentIndex = currentIndex;
	}
}
