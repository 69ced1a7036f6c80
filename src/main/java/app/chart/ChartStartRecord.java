package app.chart;

/**
 * Record 0x0854 (2132), the start of an object's future records: the record type and a zero
 * flag word, then the object kind (the code); context and instances stay zero. 12 bytes.
 */
public class ChartStartRecord extends BiffRecord {
    public ChartStartRecord() {
        setType(2132);
        setLength(12);
        this.data = new byte[12];
        this.data[0] = 0x54;
        this.data[1] = 0x08;
    }

    public void setCode(int code) {
        this.data[4] = (byte) code;
        this.data[5] = (byte) (code >> 8);
    }
}
