/*
 * Serialises a RangeListData into a 0x01D record. populate sizes the buffer as a 9-byte header
 * plus 6 bytes per range. It then writes the pane, active row, active column, active range index
 * and range count, followed by each range's rows and columns.
 */
package app.chart;

import app.biff.util.ByteUtil;
import java.util.ArrayList;

public class MergedRangesRecord extends BiffRecord {
   public MergedRangesRecord () {
      super.setRecordType (0x01D);
   }
   
   public void populate(RangeListData mergeRangeData)
   {
      int size = mergeRangeData.getRanges().size();
      // Example: three ranges give 9 + 6 * 3 = 27 bytes.
      this.setLength((short)  (9 + 6 *size));
      
      this.data = new byte[this.getLength()];
      
      this.data[0] = mergeRangeData.getPane();
      System.arraycopy (ByteUtil.toBytes(
         mergeRangeData.getActiveRow()),0,this.data, 1, 2);
      System.arraycopy (ByteUtil.toBytes(
         mergeRangeData.getActiveColumn()),0,this.data, 3, 2);
      System.arraycopy (ByteUtil.toBytes(
         mergeRangeData.getActiveRangeIndex()),0,this.data, 5, 2);
            
      ArrayList ranges = mergeRangeData.getRanges();
      // range count, then per range: two 2-byte rows and two 1-byte columns.
      System.arraycopy (
         ByteUtil.toBytes(ranges.size()),0,
         this.data, 7, 2);
      int idx = 9;
      for(int i=0;i<ranges.size();i++)
      {
         CellRange2 cr2 = (CellRange2)ranges.get(i);
         // row from.
         System.arraycopy (ByteUtil.toBytes(cr2.firstRow),0,
            this.data, idx, 2);
         // row to.
         System.arraycopy (ByteUtil.toBytes(cr2.lastRow),0,
            this.data, idx+2, 2);
            
         // Columns are cast to one byte each, so a column above 255 keeps only its low 8 bits.
         this.data[idx+4] = (byte)cr2.firstCol;
         this.data[idx+5] =
            (byte)cr2.lastCol;
         idx+=6;
      }
   }
}
