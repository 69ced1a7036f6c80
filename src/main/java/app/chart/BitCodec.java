package app.chart;

/** Codes of a connection parameter's data type as records hold them. */
public class BitCodec {
    /**
     * The 16-bit code written for a data type: the inverse of BiffSheetReader.normalizeCode, so -2
     * is written as 65534 and -5 as 65529, and every other type as its low 16 bits.
     */
    public static int encode(int dataType) {
        switch (dataType) {
            case -2:
                return 65534;
            case -5:
                return 65529;
            default:
                return dataType & 0xFFFF;
        }
    }
}
