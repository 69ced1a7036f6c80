/*
 * Builds a fixed eight-byte record of type 449 whose payload starts with set marker bytes and
 * whose bytes 4 to 7 hold the constructor's integer, as laid out by ByteUtil.toBytes.
 */
package app.chart;

import app.biff.util.ByteUtil;

public class CommandPacket extends BiffRecord {
  public CommandPacket(int paramInt) {
    setRecordType(449);
    setLength(8);
    this.payload = new byte[8];
    this.payload[0] = -63;
    this.payload[1] = 1;
    this.payload[4] = 34;
    this.payload[5] = -66;
    this.payload[6] = 1;
    System.arraycopy(ByteUtil.toBytes(paramInt), 0, this.payload, 4, 4);
  }
}
