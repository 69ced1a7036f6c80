/*
 * Builds a 17-byte body from a cell state: a flag byte, the level as an 8-byte double, and the
 * value as an 8-byte double when present.
 */
package app.chart;

import app.biff.util.ByteUtil;

public class DoubleValueRecord extends RecordWriter4 {

  public DoubleValueRecord() {
    rowIndex = 170;
  }

  public void writeValueRecord(CellState2 cellValue) {
    data = new byte[17];
    // Bit 1 marks locked, bit 2 hidden and bit 4 a present value. A locked cell with a value gives
    // 5. The value must be a Double for the cast below.
    byte cellFlags = 0;
    if (cellValue.isLocked()) {
      cellFlags = (byte) 1;
    }
    if (cellValue.isHidden()) {
      cellFlags = (byte) (cellFlags | 0x2);
    }
    if (cellValue.getValue() != null) {
      cellFlags = (byte) (cellFlags | 0x4);
    }
    data[0] = cellFlags;
    System.arraycopy(ByteUtil.toBytes((double) cellValue.getLevel()), 0, data, 1, 8);
    if (cellValue.getValue() != null) {
      System.arraycopy(ByteUtil.toBytes(((Double) cellValue.getValue()).doubleValue()), 0, data, 9, 8);
    }
  }
}
