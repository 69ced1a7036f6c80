package app.chart;

import java.util.ArrayList;

/** The workbook's table of cell formats, by index and by style name. */
public class NumberFormatter {
    private final ArrayList<CellFormat3> formats = new ArrayList<>();

    public int getCount() {
        return formats.size();
    }

    public CellFormat3 getFormat(int index) {
        return formats.get(index);
    }

    /** Replaces the format at index; the index equal to the count appends. */
    public void setFormat(int index, CellFormat3 format) {
        if (index == formats.size()) {
            formats.add(format);
        } else {
            formats.set(index, format);
        }
    }

    /** The first format whose style name matches, ignoring case; null when none does. */
    public CellFormat3 findByName(String name) {
        for (CellFormat3 format : formats) {
            if (name != null && name.equalsIgnoreCase(format.getStyleName())) {
                return format;
            }
        }
        return null;
    }
}
