/*
 * Builds a two-byte sub-record of type 4170 whose payload setLength fills from ByteUtil.toBytes.
 */
package app.chart;

import app.biff.util.ByteUtil;

public class ChunkHeader extends SubRecord {
   public ChunkHeader() {
      this.setType(4170);
      this.setSize(2);
      this.data = new byte[2];
   }

   public void setLength(int length) {
      System.arraycopy(ByteUtil.toBytes(length), 0, this.data, 0, 2);
   }
}
