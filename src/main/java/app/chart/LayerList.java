package app.chart;

import java.util.ArrayList;

/** A sheet's pivot tables (Worksheet.getLayers()), by their index on the sheet. */
public class LayerList {
    public Worksheet model;
    public ArrayList<Visitor> items = new ArrayList<Visitor>();

    public LayerList(Worksheet model) {
        this.model = model;
    }

    public int getCount() {
        return items.size();
    }

    /** The pivot table at the index; null past the end. */
    public Visitor getLayer(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    public void add(Visitor table) {
        table.host = this;
        items.add(table);
    }
}
