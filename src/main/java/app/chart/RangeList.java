package app.chart;

import java.util.ArrayList;

/**
 * A list of cell ranges (Rectangle) with the two ids of the record that holds them.
 */
public class RangeList {

    public ArrayList ranges = new ArrayList();

    public int firstId;

    public int secondId;

    public int getCount() {
        return ranges.size();
    }
}
