package app.chart;

/** A chart series in the chart data model: its place on the sheet, its sheet and its parts. */
public class Chart {
    public int row;
    public int column;
    public Worksheet sheet;

    public Worksheet getSheet() {
        return sheet;
    }

    public Workbook4 getOwnerBook() {
        return sheet == null ? null : sheet.getWorkbook();
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }
}
