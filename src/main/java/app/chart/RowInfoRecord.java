/*
 * Builds a fixed 14-byte sub-record of type 4154 with preset bytes, then overwrites them from a
 * chart container. The container fills six two-byte fields at offsets 0 to 10 and a flag byte at
 * 12; byte 13 stays zero.
 */
package app.chart;

import app.biff.util.ByteUtil;

public class RowInfoRecord extends SubRecord
{
    public RowInfoRecord() {
        this.setRecordType(4154);
        this.setDataLength(14);
        this.data = new byte[14];
        this.data[0] = 20;
        this.data[2] = 15;
        this.data[4] = 30;
        this.data[6] = 100;
        this.data[8] = 100;
        this.data[10] = -106;
    }

    public void fillRecordData(ChartContainer container) {
        this.setRowIndex(container.getRowIndex());
        this.setFirstColumn(container.getFirstColumn());
        // The last column is stored doubled.
        this.setLastColumn(container.getLastColumn() * 2);
        this.setOptionFlags(container.getOptionFlags());
        this.setRowHeight(container.getRowHeight());
        this.setOutlineLevel(container.getOutlineLevel());
        // Starts at 16, or 20 when raised. Bit 1 is set when not clustered, bit 2 for the listed
        // chart types, and bit 32 when auto-scaled. A raised, unclustered type 9 chart that is not
        // auto-scaled gives 23.
        byte flags;
        if (!container.isRaised()) {
            flags = 16;
        } else {
            flags = 20;
        }

        flags = (byte)(container.isClustered() ? flags : flags | 1);
        int chartType = container.getChartType();
        if (chartType == 9 || chartType == 18 || chartType == 21 || chartType == 24 || chartType == 28 || chartType == 31 || chartType == 50 || chartType == 53) {
            flags = (byte)(flags | 2);
        }

        flags = (byte)(container.isAutoScaled() ? flags | 32 : flags);
        this.data[12] = flags;
    }

    public void setRowIndex(int value) {
        // Only the first two bytes of the converted int are copied.
        System.arraycopy(ByteUtil.intToBytes(value), 0, this.data, 0, 2);
    }

    public void setFirstColumn(int value) {
        System.arraycopy(ByteUtil.shortToBytes((short)value), 0, this.data, 2, 2);
    }

    public void setLastColumn(int value) {
        System.arraycopy(ByteUtil.shortToBytes((short)value), 0, this.data, 4, 2);
    }

    public void setOptionFlags(int value) {
        System.arraycopy(ByteUtil.shortToBytes((short)value), 0, this.data, 6, 2);
    }

    public void setRowHeight(int value) {
        System.arraycopy(ByteUtil.intToBytes(value), 0, this.data, 8, 2);
    }

    public void setOutlineLevel(int value) {
        System.arraycopy(ByteUtil.intToBytes(value), 0, this.data, 10, 2);
    }
}
