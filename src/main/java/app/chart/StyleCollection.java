package app.chart;

import java.util.ArrayList;

/** The workbook's cell formats by index (a view of Workbook4.formats). */
public class StyleCollection {
    public ArrayList<CellFormat3> formats;

    public StyleCollection(ArrayList<CellFormat3> formats) {
        this.formats = formats;
    }

    public int getCount() {
        return formats.size();
    }

    public CellFormat3 get(int index) {
        return formats.get(index);
    }

    public CellFormat3 getByIndex(int index) {
        return formats.get(index);
    }
}
