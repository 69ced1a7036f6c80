/*
 * Plain holder pairing a count with a raw ArrayList of items; count is stored on its own and is
 * not taken from the list's size.
 */
package app.chart;

import java.util.ArrayList;

public class ItemGroup
{
    public int count;
    public ArrayList items;

    public int getCount()
    {
        return this.count;
    }

    public void setCount(int count)
    {
        this.count = count;
    }

    public ArrayList getItems()
    {
        return this.items;
    }

    public void setItems(ArrayList items)
    {
        this.items = items;
    }
}
