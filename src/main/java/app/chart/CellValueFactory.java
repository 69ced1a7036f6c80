/*
 * Picks a record type for a cell value by its runtime class. Double, Integer, String, Boolean and
 * CalendarDate each get their own record. Null gets a SlotHolder and anything else an
 * ObjectRecord.
 */
package app.chart;

public class CellValueFactory extends RecordWriter4 {
    public static RecordWriter4 wrapValue(Object value) throws Exception {
        if (value instanceof Double) {
            return new NumberRecord(value);
        }
        if (value instanceof Integer) {
            return new IntegerRecord(value);
        }
        if (value instanceof String) {
            return new StringRecord((String) value);
        }
        if (value instanceof Boolean) {
            return new BooleanRecord(value);
        }
        if (value instanceof CalendarDate) {
            return new DateTimeRecord(value);
        }
        // instanceof is false for null, so a null value passes every test above and lands here.
        if (value == null) {
            return new SlotHolder(value);
        }
        return new ObjectRecord(value);
    }
}
