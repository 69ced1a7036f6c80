/*
 * Wraps one string in a record sized 4 bytes plus two per character.
 */
package app.chart;

public class StringRecord2 extends RecordWriter4 {

  public StringRecord2(String name) throws Exception {
    this.rowIndex = 632;
    data = new byte[4 + (name.length() * 2)];
    BinaryRecords.writeString(data, 0, name);
  }
}
