package app.chart;

import java.util.ArrayList;

/**
 * The workbook's table of sheet references (CellRef), looked up by index or by content.
 */
public class RangeList {

    public ArrayList ranges = new ArrayList();

    public int firstId;

    public int secondId;

    public int getCount() {
        return ranges.size();
    }

    public CellRef getRange(int index) {
        return (CellRef) ranges.get(index);
    }

    /**
     * The index of the entry with this book and sheets, or -1. With anyBook the book index is not
     * compared.
     */
    public int indexOfExact(int bookIndex, int firstSheet, int lastSheet, boolean anyBook) {
        for (int i = 0; i < ranges.size(); i++) {
            CellRef r = getRange(i);
            if ((anyBook || r.bookIndex == bookIndex) && r.firstSheet == firstSheet && r.lastSheet == lastSheet) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The first sheet of entry index; a first sheet of 65534 (the book itself) gives
     * currentSheet, and an index out of the table gives -1.
     */
    public int getStartForSheet(int index, int currentSheet) {
        if (index < 0 || index >= ranges.size()) {
            return -1;
        }
        int start = getRange(index).firstSheet;
        return start == 65534 ? currentSheet : start;
    }
}
