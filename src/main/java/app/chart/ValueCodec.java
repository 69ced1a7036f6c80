package app.chart;

/** Value keys: the text form under which a pivot item's value is matched. */
public class ValueCodec {
    public static String encode(Object value) {
        return value == null ? null : String.valueOf(value);
    }
}
