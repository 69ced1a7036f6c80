package app.chart;

/**
 * A1-style cell addresses: column letters (A, ..., Z, AA, ...) and 1-based row numbers for
 * 0-based indexes, in both directions, plus the date serial conversions that cell values need and
 * the screen resolution that sizes are computed at.
 */
public final class AddressParser {
    /** Dots per inch of the screen that pixel sizes refer to. */
    private static final int SCREEN_DPI = 96;

    private AddressParser() {
    }

    /** Column letters of a 0-based column index: 0 gives A, 26 gives AA. */
    private static String columnName(int column) {
        StringBuilder sb = new StringBuilder();
        int c = column + 1;
        while (c > 0) {
            int r = (c - 1) % 26;
            sb.insert(0, (char) ('A' + r));
            c = (c - 1) / 26;
        }
        return sb.toString();
    }

    /** True when the bitmap reports no resolution (its dots per inch are not set). */
    public static boolean hasNoResolution(app.biff.util.graphics.Bitmap2 bitmap) {
        return bitmap.getHorizontalResolution() <= 0 || bitmap.getVerticalResolution() <= 0;
    }

    /** 0-based index of column letters (case ignored): A gives 0, AA gives 26. */
    public static int columnToIndex(String letters) {
        int n = 0;
        for (int i = 0; i < letters.length(); i++) {
            char ch = Character.toUpperCase(letters.charAt(i));
            if (ch < 'A' || ch > 'Z') {
                break;
            }
            n = n * 26 + (ch - 'A' + 1);
        }
        return n - 1;
    }

    /** The name of a cell, such as B3 for row 2, column 1. */
    public static String toCellName(int row, int column) {
        return columnName(column) + (row + 1);
    }

    public static String format(int row, int column) {
        return toCellName(row, column);
    }

    /** A range such as A1:C5 from its first and last column and row. */
    public static String format(int firstColumn, int firstRow, int lastColumn, int lastRow) {
        return toCellName(firstRow, firstColumn) + ":" + toCellName(lastRow, lastColumn);
    }

    /** An absolute range such as $A$1:$C$5 from its first and last row and column. */
    public static String toRangeAddress(int firstRow, int firstColumn, int lastRow, int lastColumn) {
        return "$" + columnName(firstColumn) + "$" + (firstRow + 1) + ":$" + columnName(lastColumn) + "$" + (lastRow + 1);
    }

    public static void appendAddress(StringBuilder out, int row, int column) {
        out.append(toCellName(row, column));
    }

    /**
     * Parses a cell name such as B3 or $B$3 into row[0] and column[0] (0-based). A part that is
     * missing (a whole-column or whole-row name) gives -1.
     */
    public static void parse(String name, int[] row, int[] column) {
        String s = name.trim();
        int i = 0;
        if (i < s.length() && s.charAt(i) == '$') {
            i++;
        }
        int start = i;
        while (i < s.length() && Character.isLetter(s.charAt(i))) {
            i++;
        }
        column[0] = i > start ? columnToIndex(s.substring(start, i)) : -1;
        if (i < s.length() && s.charAt(i) == '$') {
            i++;
        }
        int digits = i;
        while (i < s.length() && Character.isDigit(s.charAt(i))) {
            i++;
        }
        if (i < s.length() || (digits == i && column[0] < 0)) {
            throw new IllegalArgumentException("Invalid cell name: " + name);
        }
        row[0] = i > digits ? Integer.parseInt(s.substring(digits, i)) - 1 : -1;
    }

    /** {column, row} of a cell name. */
    public static int[] parse(String name) {
        int[] row = new int[1];
        int[] column = new int[1];
        parse(name, row, column);
        return new int[] {column[0], row[0]};
    }

    public static void parseCellName(String name, int[] row, int[] column) {
        parse(name, row, column);
    }

    public static void split(String name, int[] row, int[] column) {
        parse(name, row, column);
    }

    /**
     * The first and last index of a range of whole rows (3:7) or whole columns (C:F); for cell
     * ranges (A1:B5) the rows. A single name gives the same start and end.
     */
    public static void parseRange(String range, int[] start, int[] end) {
        int colon = range.indexOf(':');
        String first = colon < 0 ? range : range.substring(0, colon);
        String last = colon < 0 ? range : range.substring(colon + 1);
        start[0] = rangePart(first);
        end[0] = rangePart(last);
    }

    private static int rangePart(String part) {
        int[] row = new int[1];
        int[] column = new int[1];
        parse(part, row, column);
        return row[0] >= 0 ? row[0] : column[0];
    }

    public static int getDefaultDpi() {
        return SCREEN_DPI;
    }

    public static double getResolution() {
        return SCREEN_DPI;
    }

    public static Segment toDate(double serial, boolean date1904) {
        return NumberUtil.toSegment(serial, date1904);
    }

    public static Segment toSegment(double serial, boolean date1904) {
        return NumberUtil.toSegment(serial, date1904);
    }

    public static double toSerial(CalendarDate date, boolean date1904) {
        return NumberUtil.toSerial(date, date1904);
    }

    public static double toSerialDate(CalendarDate date, boolean date1904) {
        return NumberUtil.toSerial(date, date1904);
    }

    public static double toDateValue(CalendarDate date, boolean date1904) {
        return NumberUtil.toSerial(date, date1904);
    }

    /** The whole days of the date's serial number. */
    public static double toDayNumber(CalendarDate date, boolean date1904) {
        return Math.floor(NumberUtil.toSerial(date, date1904));
    }
}
