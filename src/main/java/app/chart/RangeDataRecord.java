/*
 * Serialises a visitor's seven values and its paging summary into a 36-byte record with rowIndex
 * 314. Offsets 0 to 24 hold the values, 28 a page size and 32 a page count.
 */
package app.chart;

import app.biff.util.ByteUtil;

public class RangeDataRecord extends RecordWriter4 {
   public RangeDataRecord(Visitor visitor) {
      this.rowIndex = 314;
      this.data = new byte[36];
      System.arraycopy(ByteUtil.toBytes(visitor.firstValue), 0, this.data, 0, 4);
      System.arraycopy(ByteUtil.toBytes(visitor.secondValue), 0, this.data, 4, 4);
      System.arraycopy(ByteUtil.toBytes(visitor.thirdValue), 0, this.data, 8, 4);
      System.arraycopy(ByteUtil.toBytes(visitor.fourthValue), 0, this.data, 12, 4);
      System.arraycopy(ByteUtil.toBytes(visitor.fifthValue), 0, this.data, 16, 4);
      System.arraycopy(ByteUtil.toBytes(visitor.sixthValue), 0, this.data, 20, 4);
      System.arraycopy(ByteUtil.toBytes(visitor.seventhValue), 0, this.data, 24, 4);
      // A page size of 0, or one equal to the item count, means a single page: offset 28 then
      // holds the count, and 32 holds 1, or stays 0 when there are no items.
      if (visitor.getPageSize() == visitor.getItems().getCount() || visitor.getPageSize() == 0) {
         System.arraycopy(ByteUtil.toBytes(visitor.getItems().getCount()), 0, this.data, 28, 4);
         if (visitor.getItems().getCount() > 0) {
            System.arraycopy(ByteUtil.toBytes(1), 0, this.data, 32, 4);
         }
      } else {
         System.arraycopy(ByteUtil.toBytes(visitor.getPageSize()), 0, this.data, 28, 4);
         // number of pages, rounded up
         if (visitor.getItems().getCount() > 0 && visitor.getPageSize() > 0) {
            // Example: 25 items with page size 10 store 10, then 2 + 1 = 3.
            System.arraycopy(ByteUtil.toBytes(visitor.getItems().getCount() / visitor.getPageSize() + (visitor.getItems().getCount() % visitor.getPageSize() == 0 ? 0 : 1)), 0, this.data, 32, 4);
         }
      }

   }
}
