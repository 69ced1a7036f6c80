package app.chart;

/** The state a workbook's styles part save shares: the workbook and the style collections it writes. */
public class ThemeRefs {
    public com.aspose.cells.Workbook workbook;
    public SheetCollections collections = new SheetCollections();

    public ThemeRefs(com.aspose.cells.Workbook workbook) {
        this.workbook = workbook;
    }
}
