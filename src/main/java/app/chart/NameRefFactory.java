package app.chart;

/**
 * Builds the reference parts of formulas from their text. A text read as a reference is packed
 * into a long: the row (0-based) in bits 0-31, the column in bits 32-47, an absolute row ($) in
 * bit 48 and an absolute column in bit 49. Bit 52 is set when the text names no column (a whole
 * row, "$3"), bit 53 when it names no row (a whole column, "B"); a text that is no reference has
 * both (NO_REFERENCE).
 */
public final class NameRefFactory {

    /** Set when the text gives no column: a whole row. */
    public static final long NO_COLUMN = 1L << 52;

    /** Set when the text gives no row: a whole column. */
    public static final long NO_ROW = 1L << 53;

    /** Both: the text is no reference. */
    public static final long NO_REFERENCE = NO_COLUMN | NO_ROW;

    private NameRefFactory() {
    }

    /**
     * text[start..end) read as an A1 reference ("B3", "$B$3", "B", "$3") on a sheet of maxRows rows
     * and maxColumns columns; NO_REFERENCE when it is none or lies outside the sheet.
     */
    public static long scanFlags(char[] text, int start, int end, int maxRows, int maxColumns) {
        int i = start;
        boolean absColumn = i < end && text[i] == '$';
        if (absColumn) {
            i++;
        }
        long column = 0;
        int letters = 0;
        while (i < end && isLetter(text[i])) {
            column = column * 26 + (Character.toUpperCase(text[i]) - 'A' + 1);
            if (column > maxColumns) {
                return NO_REFERENCE;
            }
            i++;
            letters++;
        }
        boolean absRow = false;
        if (letters > 0 && i < end && text[i] == '$') {
            absRow = true;
            i++;
        } else if (letters == 0) {
            absRow = absColumn;
            absColumn = false;
        }
        int digits = digitsEnd(text, i, end);
        if (digits != end || (letters == 0 && digits == i)) {
            return NO_REFERENCE;
        }
        long row = readNumber(text, i, end);
        if (digits > i && (row < 1 || row > maxRows)) {
            return NO_REFERENCE;
        }
        if (digits == i && absRow) {
            return NO_REFERENCE;
        }
        return pack(digits == i ? -1 : row - 1, letters == 0 ? -1 : column - 1, absRow, absColumn);
    }

    /**
     * text[start..end) read as an R1C1 reference ("R3C2", "R3", "C2", "R[1]C[-1]", "RC") on the
     * sheet size of the options' format (the small one for older files); NO_REFERENCE when it is
     * none. A bracketed offset is packed as its number, marked relative.
     */
    public static long scanFlags(BaseFormatOptions options, char[] text, int start, int end) {
        boolean small = options.legacyFormat && options.format != 2;
        int maxRows = small ? 1 << 16 : 1 << 20;
        int maxColumns = small ? 1 << 8 : 1 << 14;
        int i = start;
        long row = -1;
        long column = -1;
        boolean absRow = false;
        boolean absColumn = false;
        if (i < end && Character.toUpperCase(text[i]) == 'R') {
            long[] part = new long[2];
            i = part(text, i + 1, end, maxRows, part);
            if (i < 0) {
                return NO_REFERENCE;
            }
            row = part[0];
            absRow = part[1] != 0;
        }
        if (i < end && Character.toUpperCase(text[i]) == 'C') {
            long[] part = new long[2];
            i = part(text, i + 1, end, maxColumns, part);
            if (i < 0) {
                return NO_REFERENCE;
            }
            column = part[0];
            absColumn = part[1] != 0;
        }
        if (i != end || i == start) {
            return NO_REFERENCE;
        }
        return pack(row, column, absRow, absColumn);
    }

    /** The packed form; a negative row or column is left out and marked by its bit. */
    public static long pack(long row, long column, boolean absRow, boolean absColumn) {
        long v = 0;
        v |= row < 0 ? NO_ROW : row & 0xFFFFFFFFL;
        v |= column < 0 ? NO_COLUMN : (column & 0xFFFF) << 32;
        if (absRow) {
            v |= 1L << 48;
        }
        if (absColumn) {
            v |= 1L << 49;
        }
        return v;
    }

    /**
     * The row or column part after R or C: digits (absolute, 1-based), a bracketed offset
     * (relative) or nothing (relative 0). Returns where it ends, or -1 when it is out of range.
     */
    private static int part(char[] text, int i, int end, int max, long[] out) {
        if (i < end && text[i] == '[') {
            int j = i + 1;
            boolean negative = j < end && text[j] == '-';
            if (j < end && (text[j] == '-' || text[j] == '+')) {
                j++;
            }
            int digits = digitsEnd(text, j, end);
            long n = readNumber(text, j, end);
            if (digits == j || digits >= end || text[digits] != ']' || n >= max) {
                return -1;
            }
            out[0] = negative ? -n & 0xFFFF : n;
            out[1] = 0;
            return digits + 1;
        }
        int digits = digitsEnd(text, i, end);
        if (digits == i) {
            out[0] = 0;
            out[1] = 0;
            return i;
        }
        long n = readNumber(text, i, end);
        if (n < 1 || n > max) {
            return -1;
        }
        out[0] = n - 1;
        out[1] = 1;
        return digits;
    }

    private static boolean isLetter(char c) {
        char u = Character.toUpperCase(c);
        return u >= 'A' && u <= 'Z';
    }

    private static int digitsEnd(char[] text, int i, int end) {
        while (i < end && text[i] >= '0' && text[i] <= '9') {
            i++;
        }
        return i;
    }

    /** The number the digits from i spell (capped once it is past any sheet size), 0 when none. */
    private static long readNumber(char[] text, int i, int end) {
        long n = 0;
        while (i < end && text[i] >= '0' && text[i] <= '9') {
            n = Math.min(n * 10 + (text[i] - '0'), 1L << 40);
            i++;
        }
        return n;
    }
}
