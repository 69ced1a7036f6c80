package app.chart;

import java.util.ArrayList;

/**
 * The workbook's linked-book records (RecordReader3), one per book that formulas point into.
 */
public class CellCounter {

    public ArrayList<RecordReader3> items = new ArrayList<RecordReader3>();

    /** The next id handed to a new chart list item. */
    public int nextItemId;

    public int getCount() {
        return items.size();
    }

    public RecordReader3 itemAt(int index) {
        return items.get(index);
    }

    public RecordReader3 get(int index) {
        return items.get(index);
    }

    public RecordReader3 getRecord(int index) {
        return items.get(index);
    }
}
