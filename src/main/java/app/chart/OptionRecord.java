/*
 * Builds a record of type 4124 whose two-byte payload carries the given byte first and zero
 * second.
 */
package app.chart;

public class OptionRecord extends BiffRecord {
    public OptionRecord(byte value) {
        this.setRecordType(4124);
        this.setDataSize(2);
        this.data = new byte[2];
        this.data[0] = value;
    }
}
