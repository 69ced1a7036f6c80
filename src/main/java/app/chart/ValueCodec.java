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

    public static int decode(int type) {
        return type;
    }

    public static String encode(Object value) {
        return value == null ? null : String.valueOf(value);
    }
}
