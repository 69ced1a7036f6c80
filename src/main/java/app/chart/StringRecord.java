/*
 * Builds a string record holding flag byte 8, the character count in two bytes at offset 4, and
 * the encoded text from offset 6.
 */
package app.chart;

import app.biff.util.ByteUtil;

public class StringRecord extends RecordWriter4
{
  public StringRecord(String s)
  {
    this.rowIndex = 1081;
    this.data = new byte[s.length() * 2 + 4 + 2];
    this.data[0] = 8;

    System.arraycopy(ByteUtil.toBytes(s.length()), 0, this.data, 4, 2);

    ByteEncoder encoder = ByteEncoder.getInstance();
    byte[] bytes = encoder.encode(s);

    System.arraycopy(bytes, 0, this.data, 6, bytes.length);
  }
}
