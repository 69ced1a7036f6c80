package app.chart;

/** The bytes of one record: an 8-byte header (the body length, then 0) followed by the body. */
public class RecordData {
    public byte[] bytes = new byte[8];

    public int getLength() {
        return bytes.length;
    }

    public byte[] getBytes() {
        return bytes;
    }
}
