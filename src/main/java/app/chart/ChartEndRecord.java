package app.chart;

/**
 * Record 0x0855 (2133), the end of an object's future records: the record type and a zero flag
 * word, then the object kind (the code) that the matching start record gave. 12 bytes.
 */
public class ChartEndRecord extends BiffRecord {
    public ChartEndRecord() {
        setType(2133);
        setLength(12);
        this.data = new byte[12];
        this.data[0] = 0x55;
        this.data[1] = 0x08;
    }

    public void setCode(int code) {
        this.data[4] = (byte) code;
        this.data[5] = (byte) (code >> 8);
    }
}
