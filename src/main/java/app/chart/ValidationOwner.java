package app.chart;

/** What holds a sheet's data validations: the book their formulas belong to. */
public interface ValidationOwner {
    Workbook4 getWorkbook();
}
