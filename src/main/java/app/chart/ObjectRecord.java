/*
 * Serializes a shape's marker, type, id, a flags byte and an optional name and label into one
 * record.
 */
package app.chart;

import app.biff.util.ByteUtil;

public class ObjectRecord extends RecordWriter4 {

  /**
   * The value must be a ShapeParent, or the cast throws ClassCastException.
   */
  public ObjectRecord(Object value) throws Exception {
    this((ShapeParent) value);
  }

  public ObjectRecord(ShapeParent np) throws Exception {
    this.rowIndex = 289;
    ObjectInfo info = np.info;
    byte flags;
    String displayName = info.name;
    // The 13 bytes cover the marker, type and id at four bytes each, plus the flags byte. Each
    // present string adds 4 bytes plus two per character, so a name "Ab" with no label gives 21.
    int size = 13;
    if (displayName != null) {
      size += 4 + displayName.length() * 2;
      flags = 1;
    } else {
      flags = 0;
    }
    String ident = info.label;
    if (ident != null) {
      // Bit 1 marks a present name and bit 2 a present label.
      flags |= 2;
      size += 4 + ident.length() * 2;
    }
    data = new byte[size];
    int offset = 0;
    System.arraycopy(ByteUtil.toBytes(np.marker), 0, data, offset, 4);
    offset += 4;
    // this type is written as a fixed value
    if (np.info.type == 32765) {
      data[offset++] = (byte) 0xfe;
      data[offset++] = 0;
      data[offset++] = (byte) 0x10;
      data[offset++] = 0x00;
    } else {
      System.arraycopy(ByteUtil.toBytes((long) np.info.type), 0, data, offset, 4);
      offset += 4;
    }
    System.arraycopy(ByteUtil.toBytes(np.info.id), 0, data, offset, 4);
    offset += 4;

    data[offset] = flags;
    offset += 1;

    if (displayName != null) {
      // The returned offset places the label right after the name.
      offset = BinaryRecords.writeString(data, offset, displayName);
    }
    if (ident != null) {
      BinaryRecords.writeString(data, offset, ident);
    }
  }
}
