package app.chart;

/** Where a sheet's outline puts its summaries: rows below the detail, columns right of it (the defaults). */
public class SheetOutline {
    public boolean summaryRowBelow = true;
    public boolean summaryColumnRight = true;
}
