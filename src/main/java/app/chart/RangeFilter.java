/*
 * Records a format and the codes, from 0 to 63, of the properties it applies.
 */
package app.chart;

import java.util.ArrayList;

/** The properties a format applies, one entry (property code) each: a differential format. */
public class RangeFilter {

    public CellFormat3 format;
    public ArrayList<Integer> entries = new ArrayList<Integer>();

    /**
     * Each call replaces format but appends to entries, so a second call keeps the first format's
     * codes too.
     */
    public void add(CellFormat3 format) {
        this.format = format;
        // Codes go in ascending order: a format applying 2 and 5 adds [2, 5].
        for (int property = 0; property < 64; property++) {
            if (format.isApplied(property)) {
                entries.add(property);
            }
        }
    }

    public void addFormat(CellFormat3 format) {
        add(format);
    }

    public void load(CellFormat3 format) {
        add(format);
    }

    public int getCount() {
        return entries.size();
    }
}
