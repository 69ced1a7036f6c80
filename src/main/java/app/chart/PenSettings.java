package app.chart;

/** The selections of a custom sheet view (its pen), bound to its sheet. */
public class PenSettings extends TableRecordList {
    public PenSettings(Worksheet sheet) {
        super(sheet);
    }
}
