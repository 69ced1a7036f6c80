package app.chart;

/** The header of a workbook part: its version and the records it holds. */
public class Header {
    public int version;
    public ColorModifierList<RecordOwner> records = new ColorModifierList<RecordOwner>();

    public int getVersion() {
        return version;
    }
}
