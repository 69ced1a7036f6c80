/*
 * Record 585 whose payload is a private copy of the ExternRef's bytes, or an empty array when
 * there are none, so writeTo always emits a length field.
 */
package app.chart;

public class PayloadRecord extends RecordWriter4 {
    public PayloadRecord(ExternRef ref) {
        super(585);
        if (ref.getData() != null) {
            byte[] bytes = new byte[ref.getData().length];
            this.data = bytes;
            System.arraycopy(ref.getData(), 0, bytes, 0, bytes.length);
            return;
        }
        this.data = new byte[0];
    }
}
