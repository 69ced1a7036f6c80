package app.chart;

/** A BIFF workbook record; it shares the header, data and writing of SubRecord. */
public class BiffRecord extends SubRecord {
    public BiffRecord() {
    }
}
