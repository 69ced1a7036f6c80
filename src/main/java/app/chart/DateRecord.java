package app.chart;

import app.biff.util.ByteUtil;

public class DateRecord extends RecordWriter4 {
   public DateRecord(DocumentBase document) {
      this.rowIndex = 185;
      this.data = new byte[8];
      // Only the first four of the eight bytes are written, and the rest stay zero.
      System.arraycopy(ByteUtil.toBytes(BitUtils.encode(document.getType())), 0, this.data, 0, 4);
   }

   /** A date value: id 25 with the 8 date bytes, or id 32 with 6 more bytes whose first holds the flags. */
   public DateRecord(ValueHolder item) {
      boolean flagged = item.enabled || item.visible;
      this.rowIndex = flagged ? 32 : 25;
      this.data = new byte[flagged ? 14 : 8];
      System.arraycopy(new DateTimeRecord(item.value).data, 0, this.data, 0, 8);
      if (item.enabled) {
         this.data[8] = 2;
      }
      if (item.visible) {
         this.data[8] |= 1;
      }
   }
}
