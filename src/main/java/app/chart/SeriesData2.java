/*
 * Holds one series' id, key, label and list of ranges. The three-argument constructor adds the
 * given ranges to a newly created list rather than keeping the caller's list.
 */
package app.chart;

import app.util.collections.ListUtils;

import java.util.ArrayList;

public class SeriesData2 {
    public int id;
    public byte[] data;
    public String key;
    public String label;
    /**
     * Never null after construction, since both constructors create it.
     */
    public ArrayList ranges;

    public SeriesData2(AllowEditRangeList source) {
        this.ranges = new ArrayList();
    }

    public SeriesData2(AllowEditRangeList source, String label, ArrayList ranges) {
        this.label = label;
        this.ranges = new ArrayList();
        ListUtils.addAllCollection(this.ranges, ranges);
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void addRange(CellRange2 range) {
        ListUtils.addAndIndex(this.ranges, range);
    }

    public void setLabel(String name) {
        this.label = name;
    }

    public String getLabel() {
        return this.label;
    }

    public void setKey(String data) {
        this.key = data;
    }

    public String getKey() {
        return this.key;
    }
}
