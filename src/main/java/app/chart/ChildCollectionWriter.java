package app.chart;

import app.biff.util.ByteUtil;

/** Record 165, the start of a values filter: 1 when blanks are shown (4 bytes), then the calendar type (4). */
public class ChildCollectionWriter extends RecordWriter4 {
    public ChildCollectionWriter(ChildCollection values) {
        this.rowIndex = 165;
        this.data = new byte[8];
        this.data[0] = (byte) (values.flag ? 1 : 0);
        System.arraycopy(ByteUtil.toBytes(values.calendarType), 0, this.data, 4, 4);
    }
}
