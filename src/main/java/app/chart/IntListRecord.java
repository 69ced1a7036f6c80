/*
 * Builds a record body with id 217 from four 4-byte integers followed by the bytes of an
 * EncodedRecord built from the data source.
 */
package app.chart;

import app.biff.util.ByteUtil;

public class IntListRecord extends RecordWriter4 {
   public IntListRecord(int[] values, DataSource source) throws Exception {
      this.rowIndex = 217;
      RecordWriter4 encoded = new EncodedRecord(source);
      this.data = new byte[16 + encoded.data.length];
      // values must hold at least one element. A missing second, third or fourth value leaves its
      // slot zero, and values past the fourth are ignored.
      System.arraycopy(ByteUtil.toBytes(values[0]), 0, this.data, 0, 4);
      if (values.length > 1) {
         System.arraycopy(ByteUtil.toBytes(values[1]), 0, this.data, 4, 4);
      }

      if (values.length > 2) {
         System.arraycopy(ByteUtil.toBytes(values[2]), 0, this.data, 8, 4);
      }

      if (values.length > 3) {
         System.arraycopy(ByteUtil.toBytes(values[3]), 0, this.data, 12, 4);
      }

      System.arraycopy(encoded.data, 0, this.data, 16, encoded.data.length);
   }
}
