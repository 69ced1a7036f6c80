/*
 * A record writer with rowIndex 168. Its 8-byte data holds the date value in the first 4 bytes and
 * a 1 in byte 4 when enabled; the other bytes stay zero.
 */
package app.chart;

import app.biff.util.ByteUtil;

public class DateWriter extends RecordWriter4 {
    public DateWriter() {
        this.rowIndex = 168;
    }

    public void setDateData(DateInfo dateInfo) {
        this.data = new byte[8];
        System.arraycopy(ByteUtil.toBytes(dateInfo.getValue()), 0, this.data, 0, 4);
        if (dateInfo.isEnabled()) {
            this.data[4] = 1;
        }
    }
}
