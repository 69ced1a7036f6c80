package app.chart;

/** The formula object of a revision record: its format and whether it is relative. */
public class ObjectData {
    public boolean relative;
    public CellFormat3 format;
}
