package app.chart;

/** The state a workbook package save shares among its part writers. */
public class PackageDocument {
    /** The workbook being saved. */
    public com.aspose.cells.Workbook workbook;

    public PackageDocument(com.aspose.cells.Workbook workbook) {
        this.workbook = workbook;
    }
}
