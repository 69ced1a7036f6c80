package app.chart;

/**
 * An imported cell style: its format, and the number formats its values take as a duration, a
 * date or otherwise, with the workbook's style index registered for each (-1 until registered).
 */
public class StyleEntry {

    public CellFormat3 format;
    public String durationFormat;
    public String dateFormat;
    public String defaultFormat;
    public int durationIndex = -1;
    public int dateIndex = -1;
    public int defaultIndex = -1;
}
