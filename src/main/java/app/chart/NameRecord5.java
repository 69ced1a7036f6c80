/*
 * Builds record type 47 bodies in one of three layouts: a full header from an EncryptionHeader, a
 * fixed 54-byte block from verifier info, or a 6-byte key and verifier derived from a string. Each
 * writer replaces both the size and the data array, so the last call decides the content.
 */
package app.chart;

import app.biff.util.ByteUtil;

public class NameRecord5 extends SubRecord
{
   public NameRecord5()
   {
      setType(47);
   }

   /**
    * The size is the key, value and extra blocks plus s, the name block length. For example,
    * 16-byte keys, 20 extra bytes and a 10-character name give 70 + 58 = 128 bytes.
    */
   public void writeRecord(EncryptionHeader paramHeader) throws Exception
   {
      setSize((short)(18 + 2 * paramHeader.keyData.length + paramHeader.extraData.length));
      int s = 28 + paramHeader.name.length() * 2 + 10;
      setSize(getSize() + (short)s);
      this.data = new byte[getSize()];
      byte[] arrayOfByte;
      this.data[0] = 1;
      this.data[2] = 2;
      this.data[4] = 2;
      this.data[6] = 4;
      // Stores the header length s minus 4.
      arrayOfByte = ByteUtil.toBytes(s - 4);
      System.arraycopy(arrayOfByte, 0, this.data, 10, 4);
      this.data[14] = 4;
      arrayOfByte = ByteUtil.toBytes(26625);
      System.arraycopy(arrayOfByte, 0, this.data, 22, 4);
      arrayOfByte = ByteUtil.toBytes(32772);
      System.arraycopy(arrayOfByte, 0, this.data, 26, 4);
      arrayOfByte = ByteUtil.toBytes(paramHeader.flagsA);
      System.arraycopy(arrayOfByte, 0, this.data, 30, 4);
      arrayOfByte = ByteUtil.toBytes(paramHeader.flagsB);
      System.arraycopy(arrayOfByte, 0, this.data, 34, 4);
      // The computed size fits exactly only when the encoded name takes two bytes per character,
      // and the two bytes after the name stay zero.
      byte[] arrayOfByte2 = ByteCodec.getInstance().encode(paramHeader.name);
      System.arraycopy(arrayOfByte2, 0, this.data, 46, arrayOfByte2.length);
      int i = 46 + (arrayOfByte2.length + 2);
      arrayOfByte = ByteUtil.toBytes(paramHeader.keyData.length);
      System.arraycopy(arrayOfByte, 0, this.data, i, 4);
      System.arraycopy(paramHeader.keyData, 0, this.data, i + 4, paramHeader.keyData.length);
      // valueData is copied using keyData's length, so it must hold at least that many bytes.
      System.arraycopy(paramHeader.valueData, 0, this.data, i + 4 + paramHeader.keyData.length, paramHeader.keyData.length);
      int j = i + 4 + paramHeader.keyData.length + paramHeader.keyData.length;
      arrayOfByte = ByteUtil.toBytes(paramHeader.extraData.length);
      System.arraycopy(arrayOfByte, 0, this.data, j, 4);
      j += 4;
      System.arraycopy(paramHeader.extraData, 0, this.data, j, paramHeader.extraData.length);
   }

   /**
    * Lays out three fixed fields, then three 16-byte blocks at offsets 6, 22 and 38, ending at
    * byte 54. Each source must hold at least 16 bytes.
    */
   public void writeRecord(Rc4VerifierInfo paramVerifierInfo)
   {
      setSize(54);
      this.data = new byte[54];
      this.data[0] = 1;
      this.data[2] = 1;
      this.data[4] = 1;
      System.arraycopy(paramVerifierInfo.getBytes(), 0, this.data, 6, 16);
      System.arraycopy(paramVerifierInfo.firstGuid, 0, this.data, 6 + 16, 16);
      System.arraycopy(paramVerifierInfo.secondGuid, 0, this.data, 6 + 32, 16);
   }

   /**
    * Leaves bytes 0-1 zero and stores the first two bytes of the key and of the verifier, both
    * computed from the string.
    */
   public void writeName(String paramString)
   {
      setSize(6);
      this.data = new byte[getSize()];
      byte[] arrayOfByte = ByteUtil.toBytes(XorObfuscation.createKey(paramString));
      System.arraycopy(arrayOfByte, 0, this.data, 2, 2);
      arrayOfByte = ByteUtil.toBytes(XorObfuscation.createVerifier(paramString));
      System.arraycopy(arrayOfByte, 0, this.data, 4, 2);
   }
}
