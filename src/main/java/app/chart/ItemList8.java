/*
 * Keeps a list of pending ItemEntry objects for a calculation context, plus a hash of item indexes
 * already applied. ac_ApplyItem looks an item up by ID, applies it to the context, records its
 * index range in the hash and then drops it from the list. Lookups and removals scan the list in
 * order by ID.
 */
package app.chart;

import app.util.collections.ListUtils;
import java.util.ArrayList;
import java.util.HashMap;

public class ItemList8
{
	public ArrayList ac_aCells = null;
	public HashMap ht = null;
	public CalcContext ac_CellMgr;

    public ItemList8(CalcContext owner)
    {
		ac_aCells = new ArrayList<>();
		this.ac_CellMgr = owner;
		this.ht = new HashMap<>();
    }

    public HashMap ht_GetItemHash()
    {
		return this.ht;
    }

    /**
     * The argument is matched against item IDs, not used as a list position. Nothing happens when
     * no item matches or the context has no merged cells.
     */
    public void ac_ApplyItem(int sliceIndex)
    {
		ItemEntry item = ac_GetItem(sliceIndex);

		if (item == null)
			return;
		if (this.ac_CellMgr.mergedCells.getCount() == 0)
			return;

		item.ac_ApplyTo(this.ac_CellMgr);
		this.ac_AddItemToHash(item);
		this.ac_RemoveItem(item);
    }

    public void ac_RemoveItem(ItemEntry item)
    {
		int count = ac_GetCount();

		for (int i = 0; i < count; i++)
		{
			if (ac_GetIndexedItem(i).ai_GetID() == item.ai_GetID())
			{
				ac_aCells.remove(i);
				return;
			}
		}
    }

    public int ac_GetCount()
    {
		return this.ac_aCells.size();
    }

    public ItemEntry ac_GetIndexedItem(int sliceIndex)
    {
		return (ItemEntry)ac_aCells.get(sliceIndex);
    }

    public void ac_AddItem(ItemEntry item)
    {
		ListUtils.addAndIndex(this.ac_aCells, item);
    }

    public ItemEntry ac_GetItem(int number)
    {
		int itemCount = ac_GetCount();

		for (int i = 0; i < itemCount; i++)
		{
			ItemEntry item = ac_GetIndexedItem(i);
			if (item.ai_GetID() == number)
				return item;
		}

		return null;
    }

    public final void ac_AddItemToHash(ItemEntry item)
    {
		// Marks each index from minimum to maximum inclusive; e.g. 3..5 adds keys 3, 4 and 5.
		for (int i = item.ai_GetMinimumItemIndex(); i <= item.ai_GetMaximumItemIndex(); i++)
			this.ht.put(i, true);
    }
}
