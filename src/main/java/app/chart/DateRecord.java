package app.chart;

import app.biff.util.ByteUtil;

public class DateRecord extends RecordWriter4 {
   public DateRecord(DocumentBase document) {
      this.rowIndex = 185;
      this.data = new byte[8];
      // Only the first four of the eight bytes are written, and the rest stay zero.
      System.arraycopy(ByteUtil.toBytes(BitUtils.encode(document.getType())), 0, this.data, 0, 4);
   }
}
