/*
 * Packs an entry into a 9-byte record: the type goes at byte 0, the row at bytes 1 to 2 and the
 * column at bytes 5 to 6. The other bytes stay zero.
 */
package app.chart;

import app.biff.util.ByteUtil;

public class CellEntryRecord extends RecordWriter4 {

  public CellEntryRecord(CellEntry2 entry) {
    rowIndex = 259;
    data = new byte[9];

    System.arraycopy(ByteUtil.toBytes(entry.type), 0, data, 0, 1);
    System.arraycopy(ByteUtil.toBytes(entry.row), 0, data, 1, 2);
    System.arraycopy(ByteUtil.toBytes(entry.column), 0, data, 5, 2);
  }
}
