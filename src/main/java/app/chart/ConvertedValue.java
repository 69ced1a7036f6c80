package app.chart;

/**
 * A value brought to the kinds a filter condition takes (ValueHolder3.assign: 0 blank, 1 Double,
 * 2 Boolean, 3 Byte error code, 4 String) from a row record's kinds: 6, a whole number held as an
 * Integer, becomes 1; pooled text and a formula (5) become their text and last result.
 */
public class ConvertedValue {

    public int type;
    public Object value;

    /** The converted kind and value, or null when the kind and value are taken as they are. */
    public static ConvertedValue convert(int type, Object value) {
        CellRecord record = new CellRecord();
        record.type = type;
        record.value = value;
        record = record.resolve();
        if (record.type == 6 && record.value instanceof Number) {
            record.type = 1;
            record.value = record.getNumber();
        }
        if (record.type == type && record.value == value) {
            return null;
        }
        ConvertedValue out = new ConvertedValue();
        out.type = record.type;
        out.value = record.value;
        return out;
    }
}
