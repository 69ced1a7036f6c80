package app.chart;

/**
 * One page of a sheet as the page layout cut it: the sheet, the run of manual page breaks it belongs to
 * (-1 when the sheet has none) and its cell range.
 */
public class PageMapping {
    public int sheetIndex;
    public int breakIndex;
    public int firstRow;
    public int lastRow;
    public int firstColumn;
    public int lastColumn;

    public PageMapping(int sheetIndex, int breakIndex, int firstRow, int lastRow, int firstColumn, int lastColumn) {
        this.sheetIndex = sheetIndex;
        this.breakIndex = breakIndex;
        this.firstRow = firstRow;
        this.lastRow = lastRow;
        this.firstColumn = firstColumn;
        this.lastColumn = lastColumn;
    }
}
