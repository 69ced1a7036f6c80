/*
 * Builds a record with rowIndex 577 holding the reference's name, sized 4 bytes plus 2 per char.
 */
package app.chart;

public class TextMessage extends RecordWriter4 {

    public TextMessage(ExternRef ref) throws Exception {
        this.rowIndex = 577;
        String name = ref.getName();
        this.data = new byte[4 + 2 * name.length()];
        BinaryRecords.writeString(this.data, 0, name);
    }
}
