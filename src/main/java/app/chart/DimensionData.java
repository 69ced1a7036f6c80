package app.chart;

/** A consolidation source of a pivot cache (type 4): its ranges, the page field item strings, and a flag. */
public class DimensionData extends SheetInfo {
    public RangeData[] ranges = new RangeData[0];
    public String[][] strings;
    public boolean flag;

    public DimensionData() {
        this.type = 4;
    }
}
