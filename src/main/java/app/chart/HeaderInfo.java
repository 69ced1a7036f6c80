package app.chart;

/** What a pivot cache document hangs from: the workbook it belongs to, as the engine and as the application see it. */
public class HeaderInfo {
    public Workbook4 workbook;
    public com.aspose.cells.Workbook application;
}
