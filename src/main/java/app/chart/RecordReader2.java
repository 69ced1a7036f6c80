/*
 * Reads a user-tracking section from a RecordStream into the owner's change list. parseRecords
 * loops on record types. Type 399 replaces owner.changes with a new list, unless its first short
 * is zero, which ends the loop. Type 400 reads one user entry. Type 401 is skipped by its length,
 * and 403 ends the loop. Other types make no further call on the reader. readHeader depends on
 * parseRecords having set reader and on an earlier 399 having created owner.changes.
 */
package app.chart;

import app.biff.util.ByteUtil;

public class RecordReader2 {
   public ChangeTrackingList owner;
   public byte[] data;
   public int opcode;
   public int length;
   public RecordStream reader;

   public RecordReader2(ChangeTrackingList owner) {
      this.owner = owner;
   }

   public final void readHeader() throws Exception {
      this.data = this.reader.readData();
      UserEntry user = new UserEntry();
      this.owner.changes.addItem(user);
      // Entry layout: int checksum at 0, a 16-byte token at 4, a record read by SectionReader at
      // 20, and a length-prefixed Unicode name at 28.
      user.checksum = ByteUtil.readInt(this.data, 0);
      user.token = new byte[16];
      System.arraycopy(this.data, 4, user.token, 0, 16);
      user.session = SectionReader.readRecord(this.data, 20);
      user.name = BinaryRecords.readUnicodeString(this.data, 28);
   }

   public void parseRecords(RecordStream reader) throws Exception {
      this.reader = reader;
      boolean finished = false;

      while(true) {
         this.opcode = reader.readRecordType();
         switch(this.opcode) {
         case 399:
            this.data = reader.readData();
            if(ByteUtil.readShort(this.data, 0) == 0) {
               finished = true;
               break;
            }

            this.owner.changes = new UserEntryList();
            break;
         case 400:
            this.readHeader();
            break;
         case 401:
            this.length = reader.readLength();
            reader.skip((long)this.length);
            break;
         case 403:
            finished = true;
            break;
         default:
            break;
         }

         if(finished) {
            return;
         }
      }
   }

}
