package app.chart;

/** Base of the records of a record list. A record gives its kind as getType or getRecordType. */
public class Record extends RecordResult {

    @Override
    public int getType() {
        return getRecordType();
    }

    public int getRecordType() {
        return 0;
    }
}
