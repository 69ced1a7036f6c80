/*
 * Record 661 whose data buffer holds paramString as written by BinaryRecords.writeString, sized at
 * two bytes per character plus four.
 */
package app.chart;

public class EncodedString extends RecordWriter4 {
  public EncodedString(String paramString) throws Exception {
    this.rowIndex = 661;
    this.data = new byte[paramString.length() * 2 + 4];
    BinaryRecords.writeString(this.data, 0, paramString);
  }
}
