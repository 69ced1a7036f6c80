/*
 * Packs a table filter into a 13-byte record with rowIndex 2077: column index at offset 4, table
 * index at 8 and a flag byte at 12, while bytes 0 to 3 stay zero.
 */
package app.chart;

import app.biff.util.ByteUtil;

public class SecurityRecord extends RecordWriter4 {
   public SecurityRecord(TableFilter filter) {
      this.rowIndex = 2077;
      this.data = new byte[13];
      System.arraycopy(ByteUtil.toBytes(filter.columnIndex), 0, this.data, 4, 4);
      System.arraycopy(ByteUtil.toBytes(filter.tableIndex), 0, this.data, 8, 4);
      // Sort order 1, mode 2 and nullsFirst together give 2 | 8 | 16 = 26.
      if (filter.sortOrder == 0) {
         this.data[12] = (byte)(this.data[12] | 1);
      } else if (filter.sortOrder == 1) {
         this.data[12] = (byte)(this.data[12] | 2);
      }

      if (filter.getMode() == 2) {
         this.data[12] = (byte)(this.data[12] | 8);
      } else if (filter.getMode() == 1) {
         this.data[12] = (byte)(this.data[12] | 4);
      }

      if (filter.nullsFirst) {
         this.data[12] = (byte)(this.data[12] | 16);
      }

   }
}
