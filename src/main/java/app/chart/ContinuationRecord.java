package app.chart;

/** A CONTINUE record (type 60) carrying the rest of a record's data. */
public class ContinuationRecord extends SubRecord {
    public ContinuationRecord() {
        setRecordType(60);
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
