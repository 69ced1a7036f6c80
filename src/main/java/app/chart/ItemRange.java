/*
 * Holds an untyped items list and two long indices that both start at zero. The getters and
 * setters only read and write the public fields, and items stays null until setItems is called.
 */
package app.chart;

import java.util.ArrayList;

public class ItemRange
{
    public ArrayList items;
    public long minIndex;
    public long maxIndex;

    public ItemRange()
    {
        minIndex = 0;
        maxIndex = 0;
    }

    public ArrayList getItems()
    {
        return items;
    }

    public void setMinIndex(long v)
    {
        this.minIndex = v;
    }

    public void setItems(ArrayList items)
    {
        this.items = items;
    }

    public long getMinIndex()
    {
        return minIndex;
    }

    public void setMaxIndex(long v)
    {
        this.maxIndex = v;
    }

    public long getMaxIndex()
    {
        return maxIndex;
    }
}
