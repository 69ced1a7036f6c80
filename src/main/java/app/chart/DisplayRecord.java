/*
 * Sub-record 2133 with a 12-byte body: fixed leading bytes and the flags' low byte at offset 4.
 */
package app.chart;

public class DisplayRecord extends SubRecord {

  public DisplayRecord() {
    setRecordId(2133);
  }

  public void setFlags(int flags) {
    allocate(12);
    data = new byte[12];
    data[0] = 85;
    data[1] = 8;
    data[4] = (byte) flags;
  }
}
