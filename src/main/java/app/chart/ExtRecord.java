/*
 * Fills a 12-byte record with the icon value's bits at offset 4 and its index at offset 8. Bytes 0
 * to 3 stay zero.
 */
package app.chart;

import app.biff.util.ByteUtil;

public class ExtRecord extends RecordWriter4 {

  public ExtRecord(IconEntry icon) {
    rowIndex = 1112;
    data = new byte[12];
    System.arraycopy(ByteUtil.toBytes(BitUtils.toBits(icon.getValue())),
                     0,
                     data,
                     4,
                     4);
    System.arraycopy(ByteUtil.toBytes(icon.getIndex()), 0, data, 8, 4);
  }
}
