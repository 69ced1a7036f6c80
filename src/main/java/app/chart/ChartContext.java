package app.chart;

import java.util.ArrayList;

/**
 * The slicers (ChartLayout3) of a worksheet, or of a slicer cache. Not the plot context: that one is
 * app.core.chart.ChartContext.
 */
public class ChartContext {
    public Worksheet worksheet;
    public ArrayList<ChartLayout3> items = new ArrayList<ChartLayout3>();

    public ChartContext() {
    }

    public ChartContext(Worksheet worksheet) {
        this.worksheet = worksheet;
    }

    public Worksheet getWorksheet() {
        return worksheet;
    }

    public Workbook4 getWorkbook() {
        return worksheet.getWorkbook();
    }

    public void addLayout(ChartLayout3 layout) {
        items.add(layout);
    }

    public int getCount() {
        return items.size();
    }

    public ChartLayout3 get(int index) {
        return items.get(index);
    }

    public void remove(ChartLayout3 layout) {
        items.remove(layout);
    }

    public void clear() {
        items.clear();
    }
}
