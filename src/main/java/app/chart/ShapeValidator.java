package app.chart;

/** Argument checks and name tests for shapes and sheet names. */
public class ShapeValidator {

    public static final int MAX_ROW = 1048575;
    public static final int MAX_COLUMN = 16383;

    private ShapeValidator() {
    }

    /** Rejects a negative index. */
    public static void checkIndex(int index) {
        if (index < 0) {
            throw new IllegalArgumentException("Invalid index: " + index);
        }
    }

    /** Rejects a row or column outside the sheet. */
    public static void checkCell(int row, int column) {
        if (row < 0 || row > MAX_ROW) {
            throw new IllegalArgumentException("Invalid row index: " + row);
        }
        if (column < 0 || column > MAX_COLUMN) {
            throw new IllegalArgumentException("Invalid column index: " + column);
        }
    }

    /** Rejects a negative spacing. */
    public static void checkSpacing(int spacing) {
        if (spacing < 0) {
            throw new IllegalArgumentException("Invalid spacing: " + spacing);
        }
    }

    /** True for an A1-style cell name such as B12 or $AA$3 (column at most XFD). */
    public static boolean isCellName(String name) {
        if (name == null) {
            return false;
        }
        int i = 0;
        int n = name.length();
        if (i < n && name.charAt(i) == '$') {
            i++;
        }
        int col = 0;
        int letters = 0;
        while (i < n && Character.isLetter(name.charAt(i)) && name.charAt(i) < 128) {
            col = col * 26 + (Character.toUpperCase(name.charAt(i)) - 'A' + 1);
            letters++;
            i++;
        }
        if (letters == 0 || letters > 3 || col - 1 > MAX_COLUMN) {
            return false;
        }
        if (i < n && name.charAt(i) == '$') {
            i++;
        }
        int start = i;
        long row = 0;
        while (i < n && name.charAt(i) >= '0' && name.charAt(i) <= '9') {
            row = row * 10 + (name.charAt(i) - '0');
            if (row > MAX_ROW + 1) {
                return false;
            }
            i++;
        }
        return i == n && i > start && row >= 1;
    }

    /**
     * True when a sheet name must be put in single quotes in a reference: it is empty, starts
     * with a digit, looks like a cell name, or holds a character other than a letter, digit,
     * underscore or dot.
     */
    public static boolean needsQuoting(String name) {
        if (name.isEmpty() || Character.isDigit(name.charAt(0)) || isCellName(name)) {
            return true;
        }
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (!Character.isLetterOrDigit(c) && c != '_' && c != '.') {
                return true;
            }
        }
        return false;
    }

    public static int getCode(SpecialValue value) {
        return value.code;
    }
}
