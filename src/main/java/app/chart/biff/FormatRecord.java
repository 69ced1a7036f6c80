/*
 * Builds an 8-byte record of type 517 holding two 2-byte values, each followed by an option byte,
 * with a flag byte at the end.
 */
package app.chart.biff;

import app.biff.util.ByteUtil;
import app.chart.BiffRecord;

public class FormatRecord extends BiffRecord {
   public FormatRecord() {
      this.setRecordType(517);
      this.setSize(8);
      this.payload = new byte[8];
   }

   public void setRecordData(int firstValue, byte firstOption, int secondValue, byte secondOption, boolean flagSet) {
      // Only two bytes of each int's encoding are copied. Bytes 3 and 5 stay 0, and byte 7 keeps
      // its earlier value when flagSet is false.
      System.arraycopy(ByteUtil.getBytes(firstValue), 0, this.payload, 0, 2);
      this.payload[2] = firstOption;
      System.arraycopy(ByteUtil.getBytes(secondValue), 0, this.payload, 4, 2);
      this.payload[6] = secondOption;
      if (flagSet) {
         this.payload[7] = 1;
      }
   }
}
