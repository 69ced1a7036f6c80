/*
 * Builds a record of type 198 from a document's sizes, indexes and creator name. The constructor
 * lays out a 20-byte fixed part of 32- and 16-bit values, followed by the creator string.
 */
package app.chart;

import app.biff.util.ByteUtil;

import java.util.ArrayList;

public class ShortStringRecord extends SubRecord {
   public ShortStringRecord(DocumentBase document) {
      this.setRecordType(198);
      short length;
      if (BiffStringUtil.isSingleByte(document.creator)) {
         length = (short)document.creator.length();
      } else {
         length = (short)(document.creator.length() * 2);
      }

      // The length is the creator's byte size plus 21: "abc" gives 24 in single-byte form and 27
      // in two-byte form.
      this.setLength((short)(length + 21));
      this.data = new byte[this.getLength()];
      System.arraycopy(ByteUtil.toBytes(document.getSize()), 0, this.data, 0, 4);
      // A sheet index of 0 is written as 1.
      if (document.sheetIndex == 0) {
         System.arraycopy(ByteUtil.toBytes(1), 0, this.data, 4, 2);
      } else {
         System.arraycopy(ByteUtil.toBytes(document.sheetIndex), 0, this.data, 4, 2);
      }

      System.arraycopy(ByteUtil.toBytes(document.version), 0, this.data, 6, 2);
      System.arraycopy(ByteUtil.toBytes(document.sizeLimit), 0, this.data, 8, 2);
      System.arraycopy(ByteUtil.toBytes(document.getCount()), 0, this.data, 10, 2);
      ArrayList entries = document.entries;
      // With no entries list, bytes 12–13 stay zero from array creation.
      if (entries != null) {
         System.arraycopy(ByteUtil.toBytes(entries.size()), 0, this.data, 12, 2);
      }

      System.arraycopy(ByteUtil.toBytes(1), 0, this.data, 14, 2);
      System.arraycopy(ByteUtil.toBytes((int)document.getType()), 0, this.data, 16, 2);
      String creator = document.creator;
      // Bytes 18–19 hold the creator's character count, not its byte count.
      System.arraycopy(ByteUtil.toBytes((short)creator.length()), 0, this.data, 18, 2);
      BiffStringUtil.writeOptionalString(this.data, 20, creator);
   }
}
