/*
 * Encodes two booleans into a record. With either flag set, rowIndex is 27 and data[0] holds 2 for
 * enabled plus 1 for visible (3 for both).
 */
package app.chart;

public class FlagRecord2 extends RecordWriter4 {
    public FlagRecord2(ValueHolder record) {
        rowIndex = record.enabled || record.visible ? 27 : 20;
        if (record.enabled || record.visible) {
            data = new byte[6];
        }
        if (record.enabled) { 
            data[0] = 2;
        }
        if (record.visible) {
            data[0] |= 1;
        }
    }
}
