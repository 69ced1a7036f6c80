package app.chart;

/**
 * The format of a cell range of the sheet collections: its bounds, parent style index, format and
 * settings, fill kind, and which outline edges it carries.
 */
public class CellFormat {
    /** Whether the fill is solid or patterned. */
    public static class Fill {
        public boolean solid;
        public boolean patterned;
    }

    public int firstRow;
    public int firstCol;
    public int lastRow;
    public int lastCol;
    public int parentIndex;
    public boolean relative;
    public CellFormat3 format;
    public ColorProfile colorProfile;
    public Fill fill;
    public boolean hidden;
    public boolean fixed;
    public boolean leftLine;
    public boolean rightLine;
    public boolean topLine;
    public boolean bottomLine;
    public boolean diagonal;
}
