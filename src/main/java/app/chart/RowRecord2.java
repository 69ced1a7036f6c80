/*
 * Builds a record of type 65 with a 10-byte body. The body holds first row, last row, first column
 * and last column as 2 bytes each, the options byte at 8, and byte 9 at zero. encodeFrom and
 * encodeFromCopy produce identical bytes.
 */
package app.chart;

import app.biff.util.ByteUtil;

public class RowRecord2 extends SubRecord {
    public RowRecord2() {
        setRecordType(65);
    }

    public void encodeFrom(RangeInfo record) {
        setDataLength(10);
        recordData = new byte[10];
        System.arraycopy(ByteUtil.toBytes(record.getFirstRow()), 0, recordData, 0, 2);
        System.arraycopy(ByteUtil.toBytes(record.getLastRow()), 0, recordData, 2, 2);
        System.arraycopy(ByteUtil.toBytes(record.getFirstColumn()), 0, recordData, 4, 2);
        System.arraycopy(ByteUtil.toBytes(record.getLastColumn()), 0, recordData, 6, 2);
        // Byte 9 is never written and stays 0.
        recordData[8] = record.getOptions();
    }

    public void encodeFromCopy(RangeInfo record) {
        setDataLength(10);
        recordData = new byte[10];
        System.arraycopy(ByteUtil.toBytes(record.getFirstRow()), 0, recordData, 0, 2);
        System.arraycopy(ByteUtil.toBytes(record.getLastRow()), 0, recordData, 2, 2);
        System.arraycopy(ByteUtil.toBytes(record.getFirstColumn()), 0, recordData, 4, 2);
        System.arraycopy(ByteUtil.toBytes(record.getLastColumn()), 0, recordData, 6, 2);
        recordData[8] = record.getOptions();
    }
}
