/*
 * Builds a 6-byte sub-record of type 4121 from a chart kind: the kind and the variant as 2-byte
 * values, then a flag byte, with byte 5 left zero.
 */
package app.chart;

import app.biff.util.ByteUtil;

public class ChartTypeRecord extends SubRecord {
    public ChartTypeRecord(ChartKind chartKind) {
        setType(4121);
        setLength(6);
        this.data = new byte[6];
        System.arraycopy(ByteUtil.toBytes(chartKind.getKind()), 0, this.data, 0, 2);
        System.arraycopy(ByteUtil.toBytes(chartKind.getVariant()), 0, this.data, 2, 2);
        // The flag byte starts at 2. Highlighted sets bit 1, and not visible clears bit 2 with
        // mask 253. For example, highlighted and hidden gives 3 & 253 = 1.
        this.data[4] = 2;
        if (chartKind.isHighlighted()) {
            this.data[4] = (byte) (this.data[4] | 1);
        }
        if (!chartKind.isVisible()) {
            byte[] bArr = this.data;
            bArr[4] = (byte) (bArr[4] & 253);
        }
    }
}
