/*
 * Builds a two-byte record of type 4197 whose first payload byte is b.
 */
package app.chart;

public class OneByteRecord extends SubRecord
{
    public OneByteRecord(final byte b) {
        this.setTypeId(4197);
        this.setLength(2);
        (this.payload = new byte[2])[0] = b;
    }
}
