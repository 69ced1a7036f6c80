/*
 * Builds a record body with id 360 in one of three layouts chosen by the reader's type. Each
 * layout starts with a 2-byte marker of 0, 1 or 2. The constructor only sets the id, so populate
 * must run before data exists.
 */
package app.chart;

import app.biff.util.ByteUtil;

public class HyperlinkRecord extends RecordWriter4 {
   public void populate(RecordReader3 reader) throws Exception {
      byte[] terminator;
      // Type 0 gets a fixed 18-byte body holding the string "rId1" followed by four 0xFF bytes.
      if (reader.getType() == 0) {
         this.data = new byte[18];
         terminator = new byte[]{-1, -1, -1, -1};
         System.arraycopy(ByteUtil.toBytes((short)0), 0, this.data, 0, 2);
         int offset = BinaryRecords.writeString(this.data, 2, "rId1");
         System.arraycopy(terminator, 0, this.data, offset, 4);
      } else if (reader.getType() == 3) {
         String[] strings = reader.readStrings();
         // Sized at two bytes per character of each string plus 10 bytes for the marker and the
         // string framing.
         this.data = new byte[strings[0].length() * 2 + 8 + strings[1].length() * 2 + 2];
         System.arraycopy(ByteUtil.toBytes((short)1), 0, this.data, 0, 2);
         int offset = BinaryRecords.writeString(this.data, 2, strings[0]);
         BinaryRecords.writeString(this.data, offset, strings[1]);
      } else {
         String[] targets = new String[1];
         targets[0] = null;
         String[] locations = new String[1];
         locations[0] = null;
         // Only the target is written; the location read alongside it is not used.
         reader.readStringPair(targets, locations);
         String target = targets[0];
         String location = locations[0];
         this.data = new byte[target.length() * 2 + 16 + 2];
         System.arraycopy(ByteUtil.toBytes((short)2), 0, this.data, 0, 2);
         int offset = BinaryRecords.writeString(this.data, 2, "rId1");
         BinaryRecords.writeString(this.data, offset, target);
      }

   }

   public HyperlinkRecord() {
      this.rowIndex = 360;
   }
}
