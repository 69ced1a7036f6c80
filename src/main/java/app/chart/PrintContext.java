package app.chart;

/** The sheet being printed, by index into the workbook. */
public class PrintContext extends PageOptions {
    public int sheetIndex;

    public PrintContext(int sheetIndex) {
        this.sheetIndex = sheetIndex;
    }
}
