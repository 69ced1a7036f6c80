package app.chart;

/** Sizes of cell spans: the widths of runs of columns, the heights of runs of rows, an indent's width. */
public class CellSpanMeasure {
    /** The width of columns first to last, in the sheet's column width unit. */
    public static double columnsWidth(CalcContext cells, int first, int last) {
        double width = 0;
        for (int col = first; col <= last; col++)
            width += cells.getColumnWidth(col);
        return width;
    }

    public static int columnsWidthInPixels(CalcContext cells, int first, int last) {
        int width = 0;
        for (int col = first; col <= last; col++)
            width += cells.getColumnPixelWidth(col);
        return width;
    }

    /** The height of rows first to last, in pixels. */
    public static int rowsHeight(CalcContext cells, int first, int last) {
        int height = 0;
        for (int row = first; row <= last; row++)
            height += cells.getRowHeightPixels(row);
        return height;
    }

    /**
     * Each indent level is three characters of the font wide, a character being half the font size
     * at 96 pixels an inch; for example, indent 1 in an 11-point font at scale 1 gives 22.
     */
    public static double indentWidth(int indent, Cell2 font, double scale) {
        return indent * 3 * (font.getSize() * 96.0D / 72.0D / 2.0D) * scale;
    }
}
