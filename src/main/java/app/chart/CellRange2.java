package app.chart;

/**
 * A rectangular block of cells given by its first and last row and column (inclusive). The callers
 * name the bounds in several ways (firstRow/startRow/top/row1, lastRow/endRow/bottom/row2,
 * firstColumn/firstCol/startColumn/left/col1, lastColumn/lastCol/endColumn/right/col2); the
 * factories fill every name.
 */
public class CellRange2 {

    public int firstRow;
    public int lastRow;
    public int firstColumn;
    public int lastColumn;

    public int startRow;
    public int endRow;
    public int startColumn;
    public int endColumn;

    public int firstCol;
    public int lastCol;

    public int top;
    public int bottom;
    public int left;
    public int right;

    public int row1;
    public int row2;
    public int col1;
    public int col2;

    public int x;
    public int y;
    public int width;
    public int height;

    public CellRange2() {
    }

    public CellRange2(int firstRow, int firstColumn, int lastRow, int lastColumn) {
        set(firstRow, firstColumn, lastRow, lastColumn);
    }

    /** Sets the bounds under every name the callers use. */
    public void set(int firstRow, int firstColumn, int lastRow, int lastColumn) {
        this.firstRow = this.startRow = this.top = this.row1 = this.y = firstRow;
        this.lastRow = this.endRow = this.bottom = this.row2 = lastRow;
        this.firstColumn = this.firstCol = this.startColumn = this.left = this.col1 = this.x = firstColumn;
        this.lastColumn = this.lastCol = this.endColumn = this.right = this.col2 = lastColumn;
        this.width = lastColumn - firstColumn + 1;
        this.height = lastRow - firstRow + 1;
    }

    public static CellRange2 copyOf(CellRange2 r) {
        return new CellRange2(r.firstRow, r.firstColumn, r.lastRow, r.lastColumn);
    }

    public static CellRange2 create(int firstRow, int firstColumn, int lastRow, int lastColumn) {
        return new CellRange2(firstRow, firstColumn, lastRow, lastColumn);
    }

    public static CellRange2 of(int firstRow, int firstColumn, int lastRow, int lastColumn) {
        return new CellRange2(firstRow, firstColumn, lastRow, lastColumn);
    }

    public int getRowCount() {
        return lastRow - firstRow + 1;
    }

    public int getColumnCount() {
        return lastColumn - firstColumn + 1;
    }

    public boolean isSingleRow() {
        return firstRow == lastRow;
    }

    public boolean isSingleColumn() {
        return firstColumn == lastColumn;
    }

    public boolean isSingle() {
        return isSingleRow() && isSingleColumn();
    }

    public boolean isEmpty() {
        return lastRow < firstRow || lastColumn < firstColumn;
    }

    /** The A1-style address, "A1" for one cell and "A1:B2" for a block. */
    public String format() {
        String first = columnName(firstColumn) + (firstRow + 1);
        return isSingle() ? first : first + ":" + columnName(lastColumn) + (lastRow + 1);
    }

    /** Reads an A1-style address ("B3" or "A1:C4", '$' ignored); null when it is not one. */
    public static CellRange2 parse(String text) {
        if (text == null) {
            return null;
        }
        String s = text.replace("$", "").trim();
        int colon = s.indexOf(':');
        int[] a = parseCell(colon < 0 ? s : s.substring(0, colon));
        int[] b = colon < 0 ? a : parseCell(s.substring(colon + 1));
        if (a == null || b == null) {
            return null;
        }
        return new CellRange2(Math.min(a[0], b[0]), Math.min(a[1], b[1]), Math.max(a[0], b[0]), Math.max(a[1], b[1]));
    }

    /** {row, column}, zero based, of a cell name such as "AB12"; null when it is not one. */
    static int[] parseCell(String s) {
        int i = 0;
        int col = 0;
        while (i < s.length() && Character.isLetter(s.charAt(i))) {
            col = col * 26 + (Character.toUpperCase(s.charAt(i)) - 'A' + 1);
            i++;
        }
        if (i == 0 || i == s.length()) {
            return null;
        }
        int row = 0;
        for (int j = i; j < s.length(); j++) {
            char c = s.charAt(j);
            if (c < '0' || c > '9') {
                return null;
            }
            row = row * 10 + (c - '0');
        }
        return new int[] { row - 1, col - 1 };
    }

    static String columnName(int column) {
        StringBuilder sb = new StringBuilder();
        for (int c = column + 1; c > 0; c = (c - 1) / 26) {
            sb.insert(0, (char) ('A' + (c - 1) % 26));
        }
        return sb.toString();
    }
}
