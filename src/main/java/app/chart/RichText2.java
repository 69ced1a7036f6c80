package app.chart;

import java.util.ArrayList;

/**
 * The cell whose rich text is being laid out: the text layouts read its runs and style from here.
 * keepEmptyRuns makes runs without text take a line of their own.
 */
public class RichText2 {
    public static LayoutCell2 cell;
    public static boolean keepEmptyRuns;

    public static void setCell(LayoutCell2 current) {
        cell = current;
    }

    public static ArrayList getRuns() {
        return cell.getChildren();
    }

    public static CellFormat3 getStyle() {
        return cell.getStyle();
    }
}
