package app.chart;

/**
 * The layout a workbook's formulas are kept in: BIFF8 (two-byte rows and formula lengths) or the
 * large layout (four bytes each), which a workbook has until a BIFF8 reader marks it.
 */
public class FileFormat {

    public boolean biff8;

    public boolean isBiff8() {
        return biff8;
    }

    public void setBiff8(boolean biff8) {
        this.biff8 = biff8;
    }
}
