package app.chart;

/** A support object CellWriter makes for its book; the first commit calls nothing on it beyond making it. */
public class WorkbookSupport {

    public Workbook4 workbook;

    public WorkbookSupport(Workbook4 workbook) {
        this.workbook = workbook;
    }
}
