package app.chart;

/**
 * The layout a workbook's formulas are kept in: BIFF8 (two-byte rows and formula lengths) unless
 * the workbook's settings say the large layout (four bytes each, WorkbookSettings.largeFormat).
 */
public class FileFormat {

    public Workbook4 workbook;

    public FileFormat(Workbook4 workbook) {
        this.workbook = workbook;
    }

    /** True for the large layout, which the Open XML files (xlsx, xlsb) use. */
    public boolean isOpenXml() {
        return !isBiff8();
    }

    /** 1,048,576 rows by 16,384 columns in the large layout, else 65,536 by 256. */
    public boolean supportsLargeGrid() {
        return isOpenXml();
    }

    public boolean isBiff8() {
        WorkbookSettings settings = workbook.getSettings();
        return settings == null || !settings.isLargeFormat();
    }

    /** The name of the file the workbook was read from; null when it was not read from one. */
    public String getFileName() {
        String path = workbook.workbook == null ? null : workbook.getFilePath();
        return path == null ? null : new java.io.File(path).getName();
    }

    /** True when the workbook is kept in an Open XML format (isOpenXml). */
    public boolean isXlsx() {
        return isOpenXml();
    }
}
