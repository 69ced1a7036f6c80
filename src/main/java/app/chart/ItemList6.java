/*
 * Holds SheetObject items for an owning Row, with a lookup by name, a scan for the largest
 * rowIndex and a copy routine that rebuilds each item of another list under this one.
 */
package app.chart;

import app.biff.util.IdentifierCheck;
import app.util.collections.ListUtils;
import java.util.Iterator;

public class ItemList6 extends ItemList11
{

    public Row owner;

    public ItemList6(Row owner)
    {
        this.owner = owner;
    }

    public int maxIndex()
    {
        // Starting at -1 means an empty list returns -1; otherwise the largest rowIndex wins, so
        // rows 2, 7 and 4 give 7.
        int maxIdx = -1;
        for(int i = 0; i < getCount(); i++)
        {
            if(maxIdx < get(i).rowIndex)
            {
                maxIdx = get(i).rowIndex;
            }
        }
        return maxIdx;
    }

    public void insertAt(int index, SheetObject sheetobject)
    {
        // Inserts straight into the backing list, unlike add, which goes through
        // ListUtils.addAndIndex.
        items.add(index, sheetobject);
    }

    public void add(SheetObject sheetobject)
    {
        ListUtils.addAndIndex(items, sheetobject);
    }

    public void addAllFrom(ItemList6 other, CopyOptions options)
    {
        for(int i = 0; i < other.getCount(); i++)
        {

            SheetObject source = other.get(i);

            // Each copy is created with this list as its parent before copyFrom fills it from the
            // source with the given options; the source objects themselves are never added here.
            SheetObject copy = new SheetObject(this);
            copy.copyFrom(source, options);

            ListUtils.addAndIndex(items, copy);
        }
    }

    public SheetObject findByName(String name)
    {
        for(Iterator iterator = items.iterator(); iterator.hasNext();)
        {
            SheetObject object = (SheetObject)iterator.next();
            // The first match in list order is returned, so later items with a matching name are
            // never reached; null comes back when none match.
            if(IdentifierCheck.matches(object.getName(), name))
            {
                return object;
            }
        }
        return null;
    }

    public boolean hasMarked()
    {
        for(int i = 0; i < getCount(); i++)
        {
            // Any nonzero z-order counts as marked, and the scan stops at the first one found.
            if(get(i).getZOrder() != 0)
            {
                return true;
            }
        }
        return false;
    }

    public Row getOwner()
    {
        return owner;
    }

    @Override
    public SheetObject get(int i)
    {
        return (SheetObject)items.get(i);
    }
}
