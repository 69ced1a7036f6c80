package app.chart;

/** Record 44: a number format as WorkbookLoader2.readNameRecord reads it: its 2-byte id, then its format code. */
public class NamedRangeWriter extends RecordWriter4 {
    public NamedRangeWriter() {
        this.rowIndex = 44;
    }

    public void setData(String code, int id) throws Exception {
        this.data = new byte[6 + (code == null ? 0 : 2 * code.length())];
        this.data[0] = (byte) id;
        this.data[1] = (byte) (id >> 8);
        BinaryRecords.writeString(this.data, 2, code);
    }
}
