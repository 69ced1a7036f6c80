package app.chart;

import app.util.collections.ListUtils;

/** The charts placed on a sheet; inserting or removing rows and columns moves the cells they span. */
public class ChartList extends ColorModifierList<ChartContainer> {
    public void add(ChartContainer chart) {
        ListUtils.addAndIndex(items, chart);
    }

    public void remove(ChartContainer chart) {
        items.remove(chart);
    }

    /** Moves the charts at or below index by count rows (up for a negative count, not above index). */
    public void shiftRows(int index, int count, Worksheet sheet) {
        for (ChartContainer chart : items) {
            if (chart.rowIndex >= index) {
                chart.rowIndex = Math.max(index, chart.rowIndex + count);
            }
        }
    }

    /** Moves the charts at or right of index by count columns (left for a negative count, not before index). */
    public void shiftColumns(int index, int count) {
        for (ChartContainer chart : items) {
            if (chart.firstColumn >= index) {
                chart.firstColumn = Math.max(index, chart.firstColumn + count);
            }
            if (chart.lastColumn >= index) {
                chart.lastColumn = Math.max(index, chart.lastColumn + count);
            }
        }
    }

    public void shiftRows(int index, int count, Worksheet sheet, boolean rows) {
        if (rows) {
            shiftRows(index, count, sheet);
        } else {
            shiftColumns(index, count);
        }
    }

    public void shiftColumns(int index, int count, Worksheet sheet, boolean columns) {
        if (columns) {
            shiftColumns(index, count);
        } else {
            shiftRows(index, count, sheet);
        }
    }
}
