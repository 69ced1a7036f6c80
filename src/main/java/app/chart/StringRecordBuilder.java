/*
 * Fills a record of type 2050 from a StringEntry. Bytes 0-1 repeat the type in little-endian order
 * (0x0802), the entry's prefix follows from offset 2, the text length sits at 16, the text itself
 * starts at 18 when non-empty, and two option bytes close the record.
 */
package app.chart;

import app.chart.BiffStringUtil;
import app.biff.util.ByteUtil;

public class StringRecordBuilder extends BiffRecord {
    public StringRecordBuilder() {
        setRecordType(2050);
    }

    public void fillRecord(StringEntry rec) {
        String base = rec.text;
        // The 20 covers 18 header bytes plus 2 option bytes; the prefix must be at most 14 bytes
        // to stay clear of the length at 16.
        setDataSize((short) (BiffStringUtil.biffLength(base) + 20));
        this.data = new byte[getDataSize()];
        byte[] bArr = this.data;
        bArr[0] = 2;
        bArr[1] = 8;
        byte[] bArr2 = rec.prefix;
        System.arraycopy(bArr2, 0, bArr, 2, bArr2.length);
        System.arraycopy(ByteUtil.getBytes((short) base.length()), 0, this.data, 16, 2);
        int readerPos = 18;
        if (base.length() > 0) {
            readerPos = 18 + BiffStringUtil.writeOptionalString(this.data, 18, base);
        }
        System.arraycopy(ByteUtil.getBytes(rec.options), 0, this.data, readerPos, 2);
    }
}
