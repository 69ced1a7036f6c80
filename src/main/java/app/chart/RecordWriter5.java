/*
 * Encodes a cell reference into the caller's buffer and returns the bytes written. It writes a
 * two-byte tag, the four-byte cell index when withIndex is set, then the cell id remapped through
 * idMap. That is 10 bytes with the index and 6 without.
 */
package app.chart;

import app.biff.util.ByteUtil;
import java.util.HashMap;

public class RecordWriter5 extends RecordWriter4 {
   public static int writeRecord(byte[] buffer, boolean withIndex, Cell cell, HashMap idMap) {
      int offset = 2;
      if(withIndex) {
         buffer[0] = 1;
         buffer[1] = 8;
         System.arraycopy(ByteUtil.getBytes(cell.getIndex()), 0, buffer, 2, 4);
         offset = 6;
      } else {
         buffer[0] = 12;
         buffer[1] = 4;
      }

      // Throws when idMap has no entry for the cell id, because the null Integer is unboxed.
      System.arraycopy(ByteUtil.getBytes(((Integer)idMap.get(Integer.valueOf(cell.getId()))).intValue()), 0, buffer, offset, 4);
      return offset + 4;
   }
}
