package app.chart;

import app.biff.util.ByteUtil;

/**
 * Record header filled from a worksheet.
 */

public class PacketHeader2 extends BiffRecord {

    public PacketHeader2() {
        setRecordId(0x23e);
        setDataSize(18); // 18 bytes
        data = new byte[18];
    }

    /**
     * Fill header by the data from the worksheet.
     * @param worksheet the worksheet to fill header with
     */
    public void fillHeader(Worksheet worksheet) {

        // Fill Index
        System.arraycopy(ByteUtil.toBytes(worksheet.getIndex()), 0, data, 0,  2);

        // Hidden
        if (worksheet.isHidden()) {
            // This byte also holds part of the index, so the bit must be set after the index copy
            // or it is overwritten.
            data[1] |= 0x08;
        }

        // Length
        setLength(worksheet.length);

        // Type
        setType(worksheet.type);

        // Level
        int level = worksheet.getLevel();
        if (level == -1) {
            // A level of -1 is stored as 64.
            data[6] = 64;
        } else {
            data[6] = (byte)level;
        }

        // Top
        System.arraycopy(ByteUtil.toBytes(worksheet.getPositions()[1]), 0, data, 10,  2);

        // Left
        System.arraycopy(ByteUtil.toBytes(worksheet.getPositions()[0]), 0, data, 12,  2);

    }

    public final void setLength(int length) {
        // Clamped so that it fits in the two bytes at offset 2.
        if (length > 65535) {
            length = 65535;
        }
        System.arraycopy(ByteUtil.toBytes(length), 0, data, 2, 2);
    }

    public final void setType(int type) {
        data[4] = (byte)type;
    }

}
