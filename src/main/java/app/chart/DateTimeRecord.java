/*
 * Packs a CalendarDate into the 8-byte buffer of a RecordWriter4 with rowIndex 25. Year and month
 * take two bytes each at offsets 0 and 2, then day, hour, minute and second take one byte each at
 * offsets 4 to 7.
 */
package app.chart;

import app.biff.util.ByteUtil;

public class DateTimeRecord extends RecordWriter4 {
   public DateTimeRecord (Object dateObj) {
      super.rowIndex = 25;
      this.data = new byte[8];
      CalendarDate cdt = (CalendarDate) dateObj;

      System.arraycopy (ByteUtil.toBytes (cdt.getYear ()), 0, this.data,
         0, 2);
      System.arraycopy (ByteUtil.toBytes (cdt.getMonth ()), 0,
         this.data, 2, 2);
      System.arraycopy (ByteUtil.toBytes (cdt.getDay ()), 0, this.data,
         4, 1);
      System.arraycopy (ByteUtil.toBytes (cdt.getHour ()), 0,
         this.data, 5, 1);
      System.arraycopy (ByteUtil.toBytes (cdt.getMinute ()), 0,
         this.data, 6, 1);
      System.arraycopy (ByteUtil.toBytes (cdt.getSecond ()), 0,
         this.data, 7, 1);

   }
}
