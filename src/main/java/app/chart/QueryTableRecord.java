package app.chart;

import app.biff.util.ByteUtil;

/**
 * Record 0x021A: a text connection's import settings as BiffRecordReader.readAxisRecord reads
 * them: the flags at byte 0, the custom delimiter at 4, the start row at 6, the decimal and thousands
 * separators at 10 and 11, then the source file name.
 */
public class QueryTableRecord extends RecordWriter4 {
    public QueryTableRecord(QueryTable table) throws Exception {
        this.rowIndex = 538;
        this.data = new byte[16 + (table.fileName == null ? 0 : 2 * table.fileName.length())];
        System.arraycopy(ByteUtil.toBytes(table.rawFlags), 0, this.data, 0, 4);
        System.arraycopy(ByteUtil.toBytes((short) table.customDelimiter), 0, this.data, 4, 2);
        System.arraycopy(ByteUtil.toBytes(table.startRow), 0, this.data, 6, 4);
        this.data[10] = (byte) table.decimalSeparator;
        this.data[11] = (byte) table.thousandsSeparator;
        BinaryRecords.writeString(this.data, 12, table.fileName);
    }
}
