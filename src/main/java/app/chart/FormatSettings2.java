/*
 * Typed view of BoundsBase items kept in the items list inherited from ItemList11.
 */
package app.chart;

import app.util.collections.ListUtils;

public class FormatSettings2 extends ItemList11
{

    public FormatSettings2()
    {
    }

    /**
     * The new item's index is the list size minus one after the append.
     */
    public int addItem(BoundsBase item)
    {
        ListUtils.addAndIndex(items, item);
        return items.size() - 1;
    }

    public BoundsBase getItem(int i)
    {
        return (BoundsBase)items.get(i);
    }

    @Override
    public Object get(int i)
    {
        return getItem(i);
    }
}
