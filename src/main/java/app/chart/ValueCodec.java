package app.chart;

/** Value keys: the text form under which a pivot item's value is matched. */
public class ValueCodec {
    /**
     * A connection's type as ChartItem3 stores it. The file's types and the ones the code compares
     * (4 a query, 6 a text connection) are the same numbers: the reader, createConnection and the
     * writer use the stored value as it is, so the type is kept unchanged.
     */
    public static int encode(int type) {
        return type;
    }

    /** The table (list object) with the id, over all sheets: Row.rowNumber, the id other records refer to a table by; null when none. */
    public static Row findRange(Workbook4 book, int id) {
        for (Worksheet sheet : book) {
            MergeAreaList tables = sheet.getListObjects();
            if (tables == null) {
                continue;
            }
            for (Row table : tables) {
                if (table.getRowNumber() == id) {
                    return table;
                }
            }
        }
        return null;
    }

    public static int decode(int type) {
        return type;
    }

    /**
     * A slicer's style as ChartLayout3 stores it: the index of a built-in slicer style name (case
     * ignored), or 14 for any other name, which is then kept as text.
     */
    public static int getCode(String name) {
        for (int i = 0; i < BuiltinStyles.NAMES.length; i++) {
            if (BuiltinStyles.NAMES[i].equalsIgnoreCase(name)) {
                return i;
            }
        }
        return 14;
    }

    /** The built-in slicer style name of code, or null outside 0 to 13. */
    public static String getName(Integer code) {
        return code >= 0 && code < BuiltinStyles.NAMES.length ? BuiltinStyles.NAMES[code] : null;
    }

    public static String encode(Object value) {
        return value == null ? null : String.valueOf(value);
    }
}
