/*
 * Serializes merged-cell ranges into a record of type 229: a two-byte count followed by one
 * eight-byte entry per range.
 */
package app.chart;

import app.biff.util.ByteUtil;

public class IndexRecord extends SubRecord
{
  /**
   * Writes every range. Entry i starts at 2 + 8i and holds the first row at +0, the last row at
   * +2, the first column at +4 and the last column at +6, so two ranges need 18 bytes.
   */
  public IndexRecord(MergedCells paramMergedCells)
  {
    setType(229);
    setSize((short)(2 + 8 * paramMergedCells.getCount()));
    this.data = new byte[getSize()];
    byte[] arrayOfByte1 = ByteUtil.toBytes((short)paramMergedCells.getCount());
    System.arraycopy(arrayOfByte1, 0, this.data, 0, 2);
    for (int i = 0; i < paramMergedCells.getCount(); i++)
    {
      Bounds localBounds = paramMergedCells.getRange(i);
      byte[] arrayOfByte2 = ByteUtil.toBytes(localBounds.firstRow);
      System.arraycopy(arrayOfByte2, 0, this.data, 2 + i * 8, 2);
      arrayOfByte2 = ByteUtil.toBytes(localBounds.lastRow);
      System.arraycopy(arrayOfByte2, 0, this.data, 4 + i * 8, 2);
      // Each column is cast to a single byte, so values above 255 wrap, and the byte after each
      // column stays zero.
      this.data[(6 + i * 8)] = (byte)localBounds.firstColumn;
      this.data[(8 + i * 8)] = (byte)localBounds.lastColumn;
    }
  }

  /**
   * Writes only the ranges from paramInt1 up to, but not including, paramInt2, renumbered from
   * entry 0. For example, 3 and 5 write ranges 3 and 4 into an 18-byte record.
   */
  public IndexRecord(MergedCells paramMergedCells, int paramInt1, int paramInt2)
  {
    setType(229);
    setSize((short)(2 + 8 * (paramInt2 - paramInt1)));
    this.data = new byte[getSize()];
    byte[] arrayOfByte1 = ByteUtil.toBytes((short)(paramInt2 - paramInt1));
    System.arraycopy(arrayOfByte1, 0, this.data, 0, 2);
    for (int i = paramInt1; i < paramInt2; i++)
    {
      Bounds localBounds = paramMergedCells.getRange(i);
      byte[] arrayOfByte2 = ByteUtil.toBytes(localBounds.firstRow);
      System.arraycopy(arrayOfByte2, 0, this.data, 2 + (i - paramInt1) * 8, 2);
      arrayOfByte2 = ByteUtil.toBytes(localBounds.lastRow);
      System.arraycopy(arrayOfByte2, 0, this.data, 4 + (i - paramInt1) * 8, 2);
      this.data[(6 + (i - paramInt1) * 8)] = (byte)localBounds.firstColumn;
      this.data[(8 + (i - paramInt1) * 8)] = (byte)localBounds.lastColumn;
    }
  }
}
