package app.chart;

/**
 * Record 0x0844: a series value given as a token string, as BiffRecordReader.readTokenString reads
 * it: the text from byte 4. Bytes 0 to 3, which the reader passes over, stay zero.
 */
public class TokenStringRecord extends RecordWriter4 {
    public TokenStringRecord(TokenString token) throws Exception {
        this.rowIndex = 2116;
        this.data = new byte[8 + (token.value == null ? 0 : 2 * token.value.length())];
        BinaryRecords.writeString(this.data, 4, token.value);
    }
}
