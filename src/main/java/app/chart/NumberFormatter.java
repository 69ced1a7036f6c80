package app.chart;

import java.util.ArrayList;

/** The workbook's table of cell formats, by index and by style name. */
public class NumberFormatter {
    private final ArrayList<CellFormat3> formats = new ArrayList<>();

    /**
     * The top and bottom border bits of a format, as row fitting keeps them: 8 top set, 4 top
     * strong, 2 bottom set, 1 bottom strong (a strong line sets both bits of its side).
     */
    public static int borderModeOf(CellFormat3 format) {
        if (format == null || format.getBorderData() == null) {
            return 0;
        }
        BorderSet borders = format.getBorders();
        return sideBits(borders.getBorder(4).getStyleCode()) << 2 | sideBits(borders.getBorder(8).getStyleCode());
    }

    private static int sideBits(int lineStyle) {
        return CellValue.isStrongBorder(lineStyle) ? 3 : CellValue.isWeakBorder(lineStyle) ? 2 : 0;
    }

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
