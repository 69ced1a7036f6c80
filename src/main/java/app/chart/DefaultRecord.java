/*
 * Fixed four-byte record with rowIndex 35, whose first two bytes are 3 and 15 and whose last two
 * stay zero.
 */
package app.chart;

public class DefaultRecord extends RecordWriter4 {
    public DefaultRecord() {
        this.rowIndex = 35;
        this.data = new byte[4];
        this.data[0] = 3;
        this.data[1] = 15;
    }
}
