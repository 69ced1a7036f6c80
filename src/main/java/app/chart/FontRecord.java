/*
 * Packs font settings into a 14-byte sub-record. Modes 0, 1 and 2 become 1, 2 and 3 in the first
 * byte, and any other mode leaves it 0. The weight, size and eight name bytes follow from offset
 * 2.
 */
package app.chart;

import app.biff.util.ByteUtil;

public class FontRecord extends SubRecord {

  public FontRecord(PlainContent font) {
    setType(4156);
    setLength(14);
    data = new byte[getLength()];
    switch (font.getMode()) {
      case 0:
        data[0] = 1;
        break;
      case 1:
        data[0] = 2;
        break;
      case 2:
        data[0] = 3;
        break;
    }
    System.arraycopy(ByteUtil.toBytes(font.weight), 0, data, 2, 2);
    System.arraycopy(ByteUtil.toBytes(font.getSize()), 0, data, 4, 2);
    System.arraycopy(ByteUtil.toBytes(font.getNameBytes()), 0, data, 6, 8);
  }
}
