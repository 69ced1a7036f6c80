/*
 * Encodes a cell or range reference into a fixed-size byte array. The sheet index comes from the
 * workbook's reference table, and row and column fields are written through ByteReader.
 */
package app.chart;

import app.biff.util.ByteUtil;

public class PacketBuilder {
  public static byte[] buildPacket(Workbook4 paramWorkbook4, int paramInt, CellRange2 paramCellRange2) {
    byte[] arrayOfByte;
    int i = paramWorkbook4.getReferenceTable().lookup(paramWorkbook4.getBookIndex(), paramInt);
    // A single cell uses the short form, a range the long one.
    if (paramCellRange2.firstRow == paramCellRange2.lastRow && paramCellRange2.firstColumn == paramCellRange2.lastColumn) {
      // Short form, 17 bytes: the row goes at offset 7 and the column at offset 11.
      arrayOfByte = new byte[17];
      arrayOfByte[0] = 9;
      arrayOfByte[4] = 58;
      ByteReader.writeRow(arrayOfByte, 7, paramCellRange2.firstRow, 0, true, false);
      ByteReader.writeColumn(arrayOfByte, 11, paramCellRange2.firstColumn, 0, true, false);
    } else {
      // Long form, 23 bytes: the first and last rows go at 7 and 11, and the first and last
      // columns at 15 and 17.
      arrayOfByte = new byte[23];
      arrayOfByte[0] = 15;
      arrayOfByte[4] = 59;
      ByteReader.writeRow(arrayOfByte, 7, paramCellRange2.firstRow, 0, true, false);
      ByteReader.writeRow(arrayOfByte, 11, paramCellRange2.lastRow, 0, true, false);
      ByteReader.writeColumn(arrayOfByte, 15, paramCellRange2.firstColumn, 0, true, false);
      ByteReader.writeColumn(arrayOfByte, 17, paramCellRange2.lastColumn, 0, true, false);
    } 
    // Only the first two bytes from ByteUtil.toBytes fill the slot at offsets 5 and 6. Both
    // layouts share this slot.
    System.arraycopy(ByteUtil.toBytes(i), 0, arrayOfByte, 5, 2);
    return arrayOfByte;
  }
}
