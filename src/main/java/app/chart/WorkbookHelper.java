package app.chart;

/** A helper CellWriter makes for its book; the first commit calls nothing on it beyond making it. */
public class WorkbookHelper {

    public Workbook4 workbook;

    public WorkbookHelper(Workbook4 workbook) {
        this.workbook = workbook;
    }
}
