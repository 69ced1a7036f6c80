package app.chart;

import app.biff.util.ByteUtil;

/**
 * Record 175, a date group of a values filter: year (2 bytes), month (2), day (4), hour (2),
 * minute (2), second (2), then the grouping at byte 20; 24 bytes.
 */
public class TerminalNodeRecord extends RecordWriter4 {
    public TerminalNodeRecord() {
        this.rowIndex = 175;
        this.data = new byte[24];
    }

    public void setNode(TerminalNode node) {
        System.arraycopy(ByteUtil.toBytes(node.first), 0, this.data, 0, 2);
        System.arraycopy(ByteUtil.toBytes(node.second), 0, this.data, 2, 2);
        System.arraycopy(ByteUtil.toBytes(node.third), 0, this.data, 4, 4);
        System.arraycopy(ByteUtil.toBytes(node.fourth), 0, this.data, 8, 2);
        System.arraycopy(ByteUtil.toBytes(node.fifth), 0, this.data, 10, 2);
        System.arraycopy(ByteUtil.toBytes(node.sixth), 0, this.data, 12, 2);
        System.arraycopy(ByteUtil.toBytes(node.seventh), 0, this.data, 20, 4);
    }
}
