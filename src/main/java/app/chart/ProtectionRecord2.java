/*
 * Builds a record with rowIndex 179 from a workbook's document. It holds a fixed header, flag
 * bytes, a size, the creator string and, when present, a second id string.
 */
package app.chart;

import app.biff.util.ByteUtil;

public class ProtectionRecord2 extends RecordWriter4 {
    public ProtectionRecord2(Workbook4 workbook) throws Exception {
        DocumentBase doc = workbook.document;
        rowIndex = 179;

        // Example: a 3-character creator and no new id give 21 + 8 + 6 = 35 bytes. A 2-character
        // new id adds 8 more.
        int dataLength =
            2 + 2 + 1 + 16 +
            (2 + 2 * doc.creator.length()) +
            2 + 4;

        if (workbook.newId != null) {
            dataLength += 4 + 2 * workbook.newId.length();
        }
        data = new byte[dataLength];
        data[0] = 0x04;
        data[1] = 0x03;
        data[2] = 0x04;

        byte flags = 0;

        if (doc.isSet(1) && doc.hasData(16)) {
            flags |= 1;
        }
        if (doc.isReady()) {
            flags |= 4;
        }
        flags |= 16;

        data[3] = flags;

        System.arraycopy(ByteUtil.toBytes(doc.rowIndex), 0, data, 4, 4);

        if (doc.scale > 0)
            System.arraycopy(ByteUtil.toBytes(doc.scale), 0, data, 8, 8);

        flags = 1;
        // An empty but non-null id still has its space reserved and written below, yet leaves bit
        // 2 clear.
        if (workbook.newId != null && !"".equals(workbook.newId)) {
            flags |= 2;
        }

        data[16] = flags;

        System.arraycopy(ByteUtil.toBytes(doc.getSize()), 0, data, 17, 4);

        int offset = 21;
        offset = BinaryRecords.writeString(data, offset, doc.creator);
        if (workbook.newId != null) {
            offset = BinaryRecords.writeString(data, offset, workbook.newId);
        }
    }
}
