/*
 * Builds a record of type 2048 whose data is 12 bytes plus the encoded name, filled with a marker
 * byte, the range bounds and the name.
 */
package app.chart;

import app.biff.util.ByteUtil;

/**
 * 범위와 이름을 레코드에 기록합니다.
 */
public class NameRecordWriter extends SubRecord {
    public NameRecordWriter() {
        setRecordType(2048);
    }

    public void writeNameRecord(CellRange2 ref, String name) throws Exception {
        byte[] nameBytes = ByteEncoder.getInstance().encode(name);
        setLength((short) (nameBytes.length + 12));
        // Writing starts at index 1, so byte 0 stays zero. A 4-byte name gives length 16: columns
        // at 2–5, rows at 6 and 8, the name at 10–13, and bytes 14–15 zero.
        int position = 1;
        data = new byte[getLength()];
        data[position++] = 8;
        System.arraycopy(ByteUtil.toBytes(ref.firstColumn), 0, data, position, 2);
        position += 2;
        System.arraycopy(ByteUtil.toBytes(ref.lastColumn), 0, data, position, 2);
        position += 2;
        data[position++] = (byte) ref.firstRow;
        position++;
        data[position++] = (byte) ref.lastRow;
        position++;
        System.arraycopy(nameBytes, 0, data, position, nameBytes.length);
    }
}
