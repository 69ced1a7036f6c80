/*
 * Fills an 88-byte record body with rowIndex 343 from a token. It writes the rectangle at offset
 * 0, the position at 20, and marker bytes of 2 at 16, 32 and 60, then fills with 0xFF from 36 and
 * 64.
 */
package app.chart;

import app.biff.util.ByteUtil;

public class HeaderRecord4 extends RecordWriter4 {
    public HeaderRecord4(Token token) {
        this.rowIndex = 343;
        this.data = new byte[88];
        byte[] bArr = this.data;
        BinaryRecords.writeRect(token.parsed, bArr, 0);
        bArr[16] = 2;
        System.arraycopy(ByteUtil.intToBytes(token.getPosition()), 0, bArr, 20, 4);
        bArr[32] = 2;
        fillBytes(36, 24, (byte) 255);
        bArr[60] = 2;
        fillBytes(64, 24, (byte) 255);
    }
}
