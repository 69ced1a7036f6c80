package app.chart;

import java.util.ArrayList;

/** The selection of one pane (record 152): the pane, the active cell and its index in the selected ranges. */
public class TableRecord {
    public int pane;
    public int activeRow;
    public int activeColumn;
    public int activeCellIndex;
    public ArrayList ranges = new ArrayList();

    public TableRecord(int pane) {
        this.pane = pane;
    }

    public void setActiveRow(int activeRow) { this.activeRow = activeRow; }
    public void setActiveColumn(int activeColumn) { this.activeColumn = activeColumn; }
    public void setActiveCellIndex(int activeCellIndex) { this.activeCellIndex = activeCellIndex; }
    public void setRanges(ArrayList ranges) { this.ranges = ranges; }
}
