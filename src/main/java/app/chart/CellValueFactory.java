package app.chart;

public class CellValueFactory extends RecordWriter4 {
    /**
     * The first matching type decides. null gets a SlotHolder, and any other unmatched type
     * becomes an ObjectRecord.
     */
    public static RecordWriter4 wrapValue(Object obj) throws Exception {
        if (obj instanceof Double) {
            return new NumberRecord(obj);
        }
        if (obj instanceof Integer) {
            return new IntegerRecord(obj);
        }
        if (obj instanceof String) {
            return new StringRecord((String) obj);
        }
        if (obj instanceof Boolean) {
            return new BooleanRecord(obj);
        }
        if (obj instanceof CalendarDate) {
            return new DateTimeRecord(obj);
        }
        if (obj == null) {
            return new SlotHolder(obj);
        }
        return new ObjectRecord(obj);
    }
}
