package app.chart;

/** The colour filter of a filter column (record 168): the differential format index and whether it filters by cell colour (flag) or font colour. */
public class ValueRecord {
    public boolean flag;
    public int index;

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
