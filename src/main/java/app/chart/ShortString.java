/*
 * Builds a 0x085 record carrying an index and a string, in either compressed or full form. The
 * constructor encodes the string with ByteCodec and reads the result as two bytes per character.
 * It picks the one-byte form when every even byte is at most 127 and every odd byte is zero.
 * writeTo then emits the type, the length, a 4-byte optionFlags value, the index and the data.
 */
package app.chart;

public class ShortString extends BiffRecord {
   public short index;

   public int optionFlags;

   public ShortString(short index, String unicodeStr) throws Exception {
      super.setRecordType(0x085);

      optionFlags = 0;
      this.index = index;

      int len;
      byte[] bs = ByteCodec.getInstance().encode(unicodeStr);
      boolean highByteUsed = false;
      len = bs.length;
      // Only store the compressed form when every char fits in a single byte.
      for (int i = 0; i < len; i++) {
         if (i % 2 == 0) {
            int v = bs[i] & 0x0FF;
            if (v > 127) {// 0x7F
               highByteUsed = true;
               break;
            }
         } else {
            if (bs[i] != 0) {
               highByteUsed = true;
               break;
            }
         }
      }
      // Header byte 1 is the form flag: 1 stores the encoded bytes unchanged, and 0 keeps only
      // each even-index byte.
      if (highByteUsed) {
         this.data = new byte[2 + unicodeStr.length() * 2];
         // The character count is cast to one byte, so a string longer than 255 characters wraps.
         this.data[0] = (byte) unicodeStr.length();
         this.data[1] = 1;
         System.arraycopy(bs, 0, this.data, 2, bs.length);
         len = 8 + unicodeStr.length() * 2;
      } else {
         this.data = new byte[2 + unicodeStr.length()];
         this.data[0] = (byte) unicodeStr.length();
         int newLen = unicodeStr.length();
         byte[] newBs = new byte[newLen];
         this.data[1] = 0;
         for (int i = 0; i < newLen; i++) {
            newBs[i] = bs[i * 2];
         }
         System.arraycopy(newBs, 0, this.data, 2, newBs.length);
         // The length counts 4 flag bytes, 2 index bytes, the 2 header bytes and the text; for
         // example, "abc" in compressed form gives 8 + 3 = 11.
         len = 8 + unicodeStr.length();
      }
      this.setLength((short)len);
      
   }

   @Override
   public void writeTo (BinaryWriter out) throws Exception {
      out.writeShort(this.getRecordType());
      out.writeShort(this.getLength());
      out.writeInt(this.optionFlags);
      out.writeShort(this.index);
      out.writeBytes(this.data);
   }

}
