package app.chart;

import java.util.ArrayList;

/** A pivot table's formats (SheetWriter writes them as records 305/303/304/306): each an ItemSelector over the workbook's formats. */
public class Workbook3 {
    public Visitor container;
    public ArrayList<ItemSelector> items = new ArrayList<ItemSelector>();

    public Workbook3(Visitor container) {
        this.container = container;
    }

    public int getCount() {
        return items.size();
    }

    public ItemSelector get(int index) {
        return items.get(index);
    }
}
