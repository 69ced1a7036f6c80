package app.chart;

/** The object whose records carry flag and font parts (a data table or list owner). */
public class RecordHost {
    public Workbook4 workbook;

    public RecordHost(Workbook4 workbook) {
        this.workbook = workbook;
    }
}
