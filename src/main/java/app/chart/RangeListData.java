package app.chart;

import java.util.ArrayList;

/** A selection of a pane: the pane, the active cell and range index, and the selected ranges (CellRange2). */
public class RangeListData {
    public byte pane;
    public int activeRow;
    public int activeColumn;
    public int activeRangeIndex;
    public ArrayList ranges = new ArrayList();

    public ArrayList getRanges() {
        return ranges;
    }

    public byte getPane() {
        return pane;
    }

    public int getActiveRow() {
        return activeRow;
    }

    public int getActiveColumn() {
        return activeColumn;
    }

    public int getActiveRangeIndex() {
        return activeRangeIndex;
    }
}
