package app.chart;

/**
 * The cell a value is being formatted for while rows are laid out: its cells, row, column and
 * format, and whether it has the default style. It keeps the last text formatted for the cell.
 */
public class CellLayoutContext {
    /** The sheet's cells (CalcContext); typed Object until CalcContext compiles. */
    public Object cells;
    public int row;
    public int column;
    public CellFormat3 format;
    public boolean defaultStyle;
    public String text;

    public CellLayoutContext(Object cells, int row, int column, CellFormat3 format, boolean defaultStyle) {
        this.cells = cells;
        this.row = row;
        this.column = column;
        this.format = format;
        this.defaultStyle = defaultStyle;
    }

    /** Records text as the cell's formatted value. */
    public void applyFormat(String text) {
        this.text = text;
    }

    public String formatBoolean(boolean value) {
        return value ? "TRUE" : "FALSE";
    }
}
