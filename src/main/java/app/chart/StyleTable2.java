package app.chart;

import java.util.ArrayList;

/** A sheet-level table of entries owned by an element (its path states). */
public class StyleTable2 {
    public Worksheet sheet;
    public Object parent;
    public ArrayList items = new ArrayList();

    public StyleTable2(Worksheet sheet, Object parent) {
        this.sheet = sheet;
        this.parent = parent;
    }

    public int getCount() {
        return items.size();
    }
}
