/*
 * Fills a caller's buffer with an error-cell record: two fixed bytes, the column, the format index
 * mapped through formats, and a one-byte code chosen by the error text's position in errorNames.
 * Returns 11, the bytes filled.
 */
package app.chart;

import app.chart.common.text.lookup.ExtensionLookup;
import app.biff.util.ByteUtil;
import java.util.HashMap;

public class ErrorCellWriter extends RecordWriter4 {

  public static final ExtensionLookup errorNames = new ExtensionLookup(
          "#NULL!", "#DIV/0!", "#VALUE!", "#REF!", "#NAME?", "#NUM!", "#N/A");

  public static int writeErrorCell(byte[] record, Cell cell, HashMap formats) {
    record[0] = 3;
    record[1] = 9;
    System.arraycopy(ByteUtil.toBytes(cell.getColumn()), 0, record, 2, 4);
    // formats must hold an Integer for the cell's format index, because a missing key unboxes null
    // and throws NullPointerException.
    System.arraycopy(ByteUtil.toBytes(((Integer) formats.get(Integer.valueOf(cell.getFormatIndex()))).intValue()), 0, record, 6, 4);
    // Write value
    switch (errorNames.indexOf(cell.getStringValue())) {
    case 0:
      record[10] = 0;
      break;
    case 1:
      record[10] = 7;
      break;
    case 2:
      record[10] = 15;
      break;
    case 3:
      record[10] = 23;
      break;
    case 4:
      record[10] = 29;
      break;
    case 5:
      record[10] = 36;
      break;
    case 6:
      record[10] = 42;
    }
    return 11;
  }
}
