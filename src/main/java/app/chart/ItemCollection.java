package app.chart;

import java.util.ArrayList;

/** The items of a filter's item list, owned by the filter that built them. */
public class ItemCollection {
    public Object owner;
    private final ArrayList items = new ArrayList();

    public ItemCollection(Object owner) {
        this.owner = owner;
    }

    public int getCount() {
        return items.size();
    }

    public ListItem2 get(int index) {
        return (ListItem2) items.get(index);
    }

    public void add(Object item) {
        items.add(item);
    }

    public ArrayList getItems() {
        return items;
    }
}
