package app.chart;

/** Codes of connection records as BiffRecordReader reads them. */
public class RecordFactory {
    /**
     * A parameter's data type from the low byte of its 16-bit code (NamedValueRecord writes the code
     * with BitCodec.encode): 254 is -2 and 249 is -5, as BiffSheetReader.normalizeCode maps 65534 and
     * 65529; every other byte is the type itself.
     */
    public static int toFlags(int code) {
        switch (code) {
            case 254:
                return -2;
            case 249:
                return -5;
            default:
                return code;
        }
    }

    /** A database connection's style from the low byte of record 0x00CB, and back: the style keeps the file's code (nothing
     *  reads it by value). */
    public static int toStyle(int code) {
        return code;
    }
}
