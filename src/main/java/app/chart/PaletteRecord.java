package app.chart;

/** Revision record of type 3: a dated entry with a count and an index. */
public class PaletteRecord extends Record {
    public int level;
    public CalendarDate date;
    public int count;
    public int index;

    @Override
    public int getRecordType() {
        return 3;
    }
}
