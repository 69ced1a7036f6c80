package app.chart;

/**
 * Walks the parsed tokens of a formula (BIFF8 layout, rows operandSize() bytes wide) one token at a
 * time. The extra data of array constants and memory areas follows the tokens; while visible, the
 * walk reads it too, so getOffset() ends after it.
 */
public class ByteScanner {

  public byte[] data;
  public int start;
  public int end;
  public int pos;
  /** Where the extra data of the next token that has some starts. */
  public int dataPos;
  public boolean dataRead;
  public boolean visible;
  public int rowSize = 2;

  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  /**
   * Tokens from start to end; their extra data starts at end. An end below 0 means the tokens carry
   * their length in the two bytes at start.
   */
  public void reset(byte[] data, int start, int end) {
    if (end < 0) {
      int size = (data[start] & 0xFF) | (data[start + 1] & 0xFF) << 8;
      start += 2;
      end = start + size;
    }
    this.data = data;
    this.start = start;
    this.end = end;
    pos = start;
    dataPos = end;
    dataRead = false;
  }

  public void setRange(byte[] data, int start, int end) {
    reset(data, start, end);
  }

  public void setDataOffset(int offset) {
    dataPos = offset;
  }

  public boolean hasNext() {
    return pos < end;
  }

  public boolean hasMore() {
    return hasNext();
  }

  /** The code of the token at the cursor, not consumed. */
  public int nextByte() {
    return data[pos] & 0xFF;
  }

  public int byteAt(int offset) {
    return data[offset] & 0xFF;
  }

  public int position() {
    return pos;
  }

  public void seek(int offset) {
    pos = offset;
  }

  /** Width in bytes of a row number. */
  public int operandSize() {
    return rowSize;
  }

  /** Past the tokens walked, and past their extra data once some was read. */
  public int getOffset() {
    return dataRead ? Math.max(pos, dataPos) : pos;
  }

  /** The text of the string token at the cursor, moving past it; null when the token is no string. */
  public String readText() {
    if ((data[pos] & 0xFF) != 0x17) {
      return null;
    }
    int cch = data[pos + 1] & 0xFF;
    boolean wide = (data[pos + 2] & 1) != 0;
    String text = new String(data, pos + 3, wide ? cch * 2 : cch,
        wide ? java.nio.charset.StandardCharsets.UTF_16LE : java.nio.charset.StandardCharsets.ISO_8859_1);
    next();
    return text;
  }

  /** Moves past the token at the cursor; false (cursor kept) for a token of unknown size. */
  public boolean next() {
    int size = sizeAt(pos);
    if (size <= 0 || pos + size > end) {
      return false;
    }
    if (visible) {
      readExtra(data[pos] & 0xFF, pos);
    }
    pos += size;
    return true;
  }

  public boolean skipToken() {
    return next();
  }

  /** Size of the token at offset, or 0 when its code is unknown. */
  public int sizeAt(int offset) {
    int code = data[offset] & 0xFF;
    int r = rowSize;
    if (code < 0x20) {
      switch (code) {
        case 0x01: // exp
        case 0x02: // tbl
          return 3 + r;
        case 0x17: { // str
          int cch = data[offset + 1] & 0xFF;
          return 3 + ((data[offset + 2] & 1) != 0 ? cch * 2 : cch);
        }
        case 0x19: { // attr
          int flags = data[offset + 1] & 0xFF;
          if ((flags & 0x04) != 0) { // choose: a jump table of count + 1 offsets
            int count = (data[offset + 2] & 0xFF) | (data[offset + 3] & 0xFF) << 8;
            return 4 + 2 * (count + 1);
          }
          return 4;
        }
        case 0x1C: // err
        case 0x1D: // bool
          return 2;
        case 0x1E: // int
          return 3;
        case 0x1F: // num
          return 9;
        default:
          // operators 0x03-0x14, paren 0x15, missing argument 0x16
          return code >= 0x03 && code <= 0x16 ? 1 : 0;
      }
    }
    switch (code & 0x1F | 0x20) {
      case 0x20: // array
        return 8;
      case 0x21: // func
        return 3;
      case 0x22: // func var
        return 4;
      case 0x23: // name
        return 5;
      case 0x24: // ref
      case 0x2A: // ref err
      case 0x2C: // ref n
        return 3 + r;
      case 0x25: // area
      case 0x2B: // area err
      case 0x2D: // area n
        return 5 + 2 * r;
      case 0x26: // mem area
      case 0x27: // mem err
      case 0x28: // mem no mem
        return 7;
      case 0x29: // mem func
        return 3;
      case 0x39: // name x
        return 7;
      case 0x3A: // ref 3d
      case 0x3C: // ref err 3d
        return 5 + r;
      case 0x3B: // area 3d
      case 0x3D: // area err 3d
        return 7 + 2 * r;
      default:
        return 0;
    }
  }

  /** Moves the data cursor past the extra data of an array constant or a memory area. */
  public void readExtra(int code, int offset) {
    int base = code < 0x20 ? code : code & 0x1F | 0x20;
    if (base == 0x20) {
      dataPos = skipArray(dataPos);
      dataRead = true;
    } else if (base == 0x26) {
      int count = (data[dataPos] & 0xFF) | (data[dataPos + 1] & 0xFF) << 8;
      dataPos += 2 + count * (2 * rowSize + 4);
      dataRead = true;
    }
  }

  /** Past an array constant: columns - 1, rows - 1, then each value with its type byte. */
  public int skipArray(int offset) {
    int columns = (data[offset] & 0xFF) + 1;
    int rows = ((data[offset + 1] & 0xFF) | (data[offset + 2] & 0xFF) << 8) + 1;
    int p = offset + 3;
    for (int i = columns * rows; i > 0; i--) {
      if (data[p] == 0x02) { // text
        int cch = (data[p + 1] & 0xFF) | (data[p + 2] & 0xFF) << 8;
        p += 4 + ((data[p + 3] & 1) != 0 ? cch * 2 : cch);
      } else { // empty, number, bool, error: 8 bytes after the type
        p += 9;
      }
    }
    return p;
  }

  /**
   * The area of the 3-D area token at the cursor (code, extern sheet index, first and
   * last row of rowSize bytes, first and last column words), moving past it.
   */
  public RangeDescriptor readArea(AnchorData place) {
    int at = pos + 3;
    int r1 = readRow(at);
    int r2 = readRow(at + rowSize);
    int c1 = readWord(at + 2 * rowSize) & 0x3FFF;
    int c2 = readWord(at + 2 * rowSize + 2) & 0x3FFF;
    pos += 7 + 2 * rowSize;
    return RangeDescriptor.ofArea(c1, r1, c2, r2);
  }

  /** The cell of the 3-D reference token at the cursor (row of rowSize bytes, column word), moving past it. */
  public RangeDescriptor readRange(AnchorData place) {
    int at = pos + 3;
    int r = readRow(at);
    int c = readWord(at + rowSize) & 0x3FFF;
    pos += 5 + rowSize;
    return RangeDescriptor.ofCell(c, r);
  }

  private int readWord(int offset) {
    return (data[offset] & 0xFF) | (data[offset + 1] & 0xFF) << 8;
  }

  private int readRow(int offset) {
    return rowSize == 4 ? readWord(offset) | readWord(offset + 2) << 16 : readWord(offset);
  }
}
