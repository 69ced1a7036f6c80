package app.chart;

/** Revision record of type 0: a GUID with its flag (0 or 1, header type 43 or 44). */
public class GuidRecord extends Record {
    public int flag;
    public byte[] guid;

    @Override
    public int getRecordType() {
        return 0;
    }
}
