package app.chart;

import java.util.ArrayList;

/** The pivot tables a slicer cache (TableFilter) takes its items from: each by its sheet id and its index on that sheet. */
public class RowSource {
    public TableFilter owner;
    public Workbook4 workbook;
    public ArrayList<RowEntry> entries = new ArrayList<RowEntry>();

    public RowSource(TableFilter owner) {
        this.owner = owner;
        this.workbook = owner.getDocument();
    }

    public int getCount() {
        return entries.size();
    }

    public RowEntry getEntry(int index) {
        return entries.get(index);
    }
}
