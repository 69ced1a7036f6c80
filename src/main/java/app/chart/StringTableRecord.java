package app.chart;

import app.biff.util.io.ByteStream;
import app.biff.util.ByteUtil;
import com.aspose.cells.Workbook;

import java.util.ArrayList;

public class StringTableRecord extends BaseRecord {
    public ArrayList strings;
    public boolean codepageSet;
    public byte[] data;
    public ByteEncoder charset;
    public int offset;
    public int blockDepth;
    public int[] blockOffsets;

    public StringTableRecord(Workbook workbook, RecordContext context) throws Exception {
        super(workbook, context);
        this.blockDepth = -2;
        this.charset = ByteEncoder.forCodepage(1252);
        this.strings = new ArrayList();
    }

    @Override
    public void readEntry(ByteStream stream) throws Exception {
        this.reset();
        this.loadFrom(stream);
        final byte firstByte = this.getPayload()[0];
        final int length = (this.getLength() & 0xFFFF) - 1;
        final String s = this.charset.decode(this.getPayload(), 1, length);
        this.strings.add(s);
        this.workbook.getExternSheets().addRef(0, 0, 0);
    }

    @Override
    public void finishLoad(final ByteStream stream) {
    }

    @Override
    public void bindSheet(ByteStream stream) throws Exception {
        this.loadFrom(stream);
        try {
            final short bookIndex = ByteUtil.readShort(this.getPayload(), 0);
            final int itemIndex = this.getPayload()[2] & 0xFF;
            this.cursor[0] = 4;
            final String shortString = this.readShortString(this.getPayload(), this.cursor);
            this.context.getExternalBooks().get(this.context.getExternalBooks().indexOf(bookIndex, itemIndex)).setName(shortString);
        }
        catch (Exception ex) {
        }
    }

    @Override
    public void skipEntry(ByteStream stream) throws Exception {
        this.skipFrom(stream);
    }

    @Override
    public String readText(ByteStream stream) throws Exception {
        this.loadFrom(stream);
        this.cursor[0] = 0;
        return this.readShortString(this.getPayload(), this.cursor);
    }

    @Override
    public void readHeader(ByteStream stream) throws Exception {
        this.loadFrom(stream);
    }

    @Override
    public void readTrailer(ByteStream stream) throws Exception {
        this.loadFrom(stream);
    }

    @Override
    public int charWidth() {
        return 1;
    }

    @Override
    public int decodeStyle(final CellFormat3 cellFormat3, final byte[] bytes) {
        final int result = this.decodeBaseStyle(cellFormat3, bytes);
        final int fillWord = ByteUtil.readInt(bytes, 8);
        cellFormat3.fillPattern = (fillWord >> 16 & 0x3F);
        this.applyFillColors(cellFormat3, fillWord);
        this.applyStyleBits(cellFormat3, 8, fillWord, 22, 25);
        final int borderWord = ByteUtil.readInt(bytes, 12);
        this.applyStyleBits(cellFormat3, 4, borderWord, 0, 9);
        this.applyStyleBits(cellFormat3, 1, borderWord, 3, 16);
        this.applyStyleBits(cellFormat3, 2, borderWord, 6, 23);
        this.readStyleFlags(cellFormat3, bytes, 7);
        return result;
    }

    @Override
    public String readChars(final int count) {
        final String text = this.charset.decode(this.getPayload(), this.cursor[0], count);
        final int[] cursor = this.cursor;
        final int index = 0;
        cursor[index] += count;
        return text;
    }

    @Override
    public String readString(final byte[] bytes) {
        this.cursor[0] = 2;
        return this.readStringAt(bytes, this.cursor);
    }

    @Override
    public String readStringAt(final byte[] bytes, final int[] position) {
        final int start = position[0];
        final int length = bytes[start] & 0xFF;
        final int textStart = start + 1;
        position[0] = textStart + length;
        return this.charset.decode(bytes, textStart, length);
    }

    @Override
    public String readFixed(final byte[] bytes, final int[] position, final int length) {
        final int start = position[0];
        position[0] = start + length;
        return this.charset.decode(bytes, start, length);
    }

    @Override
    public void setCodepage(final int codepage, final boolean useDefault) {
        if (this.codepageSet) {
            return;
        }
        int selected;
        if (useDefault) {
            selected = 1252;
        }
        else {
            selected = codepage;
        }
        this.charset = ByteEncoder.forCodepage(selected);
        this.codepageSet = true;
    }

    @Override
    public void loadIndexes(final ByteStream stream, final TableRangeList ranges, final ColumnBreakList breaks) throws Exception {
        this.loadFrom(stream);
        final int count = ByteUtil.readUShort(this.getPayload(), 0);
        for (int i = 0; i < (count & 0xFFFF); ++i) {
            if (i >= 1024) {
                return;
            }
            final int index = 0xFFFF & ByteUtil.readUShort(this.getPayload(), i * 2 + 2);
            if (ranges != null) {
                ranges.addIndex(index);
            }
            else {
                breaks.findBreakAt(index);
            }
        }
    }

    @Override
    public NameRecord3 readNameRecord(final ByteStream stream) throws Exception {
        this.loadFrom(stream);
        final NameRecord3 nameRecord3 = new NameRecord3();
        final int index = ByteUtil.readUShort(this.getPayload(), 0);
        this.cursor[0] = 2;
        nameRecord3.setNameAndIndex(this.readStringAt(this.getPayload(), this.cursor), index);
        return nameRecord3;
    }

    @Override
    public String readShortString(final byte[] bytes, final int[] position) {
        final int start = position[0];
        final short length = ByteUtil.readShort(bytes, start);
        final int textStart = start + 2;
        position[0] = textStart + length;
        return this.charset.decode(bytes, textStart, length);
    }

    @Override
    public void resolveSheetRefs() {
        for (int i = 0; i < this.strings.size(); ++i) {
            final String s = (String) this.strings.get(i);
            // a leading \u0003 marks a sheet of this workbook
            if (s.charAt(0) == '\u0003') {
                final String sheetName = s.substring(1);
                final Worksheet sheet = this.workbook.getSheetByName(sheetName);
                if (sheet != null) {
                    final CellRef ref = this.workbook.getExternSheets().getRef(i);
                    ref.lastSheet = (ref.firstSheet = sheet.getIndex());
                }
            }
        }
    }

    @Override
    public byte[] rewrite(final byte[] data) {
        this.blockDepth = -2;
        this.blockOffsets = new int[data.length * 2];
        this.data = data;
        final ByteWriter byteWriter = new ByteWriter(data.length);
        // room for the length, patched at the end
        byteWriter.writeZeros(2);
        final ByteWriter trailer = new ByteWriter(data.length);
        this.offset = 0;
        final short length = ByteUtil.readShort(data, 0);
        this.offset += 2;
        final int end = this.offset + length;
        while (this.offset < end) {
            final int start = this.offset;
            final byte token = data[start];
            // bytes copied unchanged after the switch; 0 when the token was already handled
            int copyLength = 0;
            switch (token) {
                case 1:
                case 2:
                    this.writeRunHeader(byteWriter, trailer);
                    break;
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                case 20:
                case 21:
                case 22:
                    copyLength = 1;
                    break;
                case 23:
                    {
                        this.cursor[0] = start;
                        final String stringAt = this.readStringAt(this.data, this.cursor);
                        this.offset = this.cursor[0];
                        byteWriter.writeString(stringAt);
                        break;
                    }
                case 24:
                    copyLength = ((data[start + 1] == 25) ? 14 : ((data[start + 1] == 29) ? 6 : 1));
                    break;
                case 25:
                    {
                        final byte kind = data[start + 1];
                        if (kind == 4) {
                            copyLength = 6 + (ByteUtil.readUShort(data, start + 2) & 0xFFFF) * 2;
                        }
                        else {
                            copyLength = 4;
                        }
                        break;
                    }
                case 26:
                    this.skipRunHeader(byteWriter, trailer);
                    break;
                case 27:
                    this.skipFiveBytes(byteWriter, trailer);
                    break;
                case 28:
                case 29:
                    copyLength = 2;
                    break;
                case 30:
                    copyLength = 3;
                    break;
                case 31:
                    copyLength = 9;
                    break;
                case 32:
                case 64:
                case 96:
                    this.copyEightBytes(byteWriter, trailer);
                    break;
                case 33:
                case 65:
                case 97:
                    this.copyThreeBytes(byteWriter, trailer);
                    break;
                case 34:
                case 66:
                case 98:
                    this.copyFourBytes(byteWriter, trailer);
                    break;
                case 35:
                case 67:
                case 99:
                    this.copyThreeWithPad(byteWriter, trailer);
                    break;
                case 36:
                case 44:
                case 68:
                case 76:
                case 100:
                case 108:
                    this.writeFlaggedRun(false, false, byteWriter, trailer);
                    break;
                case 37:
                case 45:
                case 69:
                case 77:
                case 101:
                case 109:
                    this.writeFlaggedRunWide(false, false, byteWriter, trailer);
                    break;
                case 38:
                case 39:
                case 40:
                case 70:
                case 71:
                case 72:
                case 102:
                case 103:
                case 104:
                    this.writeBlockStart(true, byteWriter, trailer);
                    break;
                case 41:
                case 73:
                case 105:
                    this.writeBlockStart(false, byteWriter, trailer);
                    break;
                case 42:
                case 74:
                case 106:
                    this.writeFlaggedRun(false, true, byteWriter, trailer);
                    break;
                case 43:
                case 75:
                case 107:
                    this.writeFlaggedRunWide(false, true, byteWriter, trailer);
                    break;
                case 56:
                case 88:
                case 120:
                    byteWriter.writeByte((byte)(data[this.offset] & 0xFF & 0x3F | 0x22));
                    byteWriter.writeByte(data[this.offset + 1]);
                    byteWriter.writeByte(data[this.offset + 2]);
                    byteWriter.writeByte((byte)-128);
                    this.offset += 3;
                    break;
                case 57:
                case 89:
                case 121:
                    this.copyLongRun(byteWriter, trailer);
                    break;
                case 58:
                case 90:
                case 122:
                    this.writeFlaggedRun(true, false, byteWriter, trailer);
                    break;
                case 59:
                case 91:
                case 123:
                    this.writeFlaggedRunWide(true, false, byteWriter, trailer);
                    break;
                case 60:
                case 92:
                case 124:
                    this.writeFlaggedRun(true, true, byteWriter, trailer);
                    break;
                case 61:
                case 93:
                case 125:
                    this.writeFlaggedRunWide(true, true, byteWriter, trailer);
                    break;
                default:
                    ++this.offset;
                    break;
            }
            if (copyLength != 0) {
                byteWriter.write(this.data, this.offset, copyLength);
                this.offset += copyLength;
            }
            if (this.blockDepth >= 0) {
                final int consumed = this.offset - start + 1;
                final int[] blockOffsets = this.blockOffsets;
                final int blockDepth = this.blockDepth;
                blockOffsets[blockDepth] -= consumed;
                if (this.blockOffsets[this.blockDepth] <= 0) {
                    final int slotIndex = this.blockDepth + 1;
                    byteWriter.writeSlot(this.blockOffsets[slotIndex], ByteUtil.encodeInt(byteWriter.size() - this.blockOffsets[slotIndex] - 2), 0, 2);
                    this.blockDepth -= 2;
                }
            }
        }
        byteWriter.writeSlot(0, ByteUtil.encodeInt(byteWriter.size() - 2), 0, 2);
        if (trailer.size() != 0) {
            byteWriter.write(trailer.buffer, 0, trailer.size());
        }
        return byteWriter.toBytes();
    }

    @Override
    public String getString() {
        return this.readStringAt(this.getPayload(), this.cursor);
    }

    public final void applyStyleBits(final CellFormat3 cellFormat3, final int borderIndex, final int bits, final int styleShift, final int colorShift) {
        final int colorIndex = bits >> colorShift & 0x7F;
        final int lineStyle = bits >> styleShift & 0x7;
        this.setBorderStyle(cellFormat3, lineStyle & 0x7, borderIndex);
        int colorType;
        CellColor color;
        if (colorIndex < 0 || colorIndex >= 64) {
            colorType = 1;
            color = cellFormat3.getBorders().getBorder(borderIndex).color;
        }
        else {
            colorType = 3;
            color = cellFormat3.getBorders().getBorder(borderIndex).color;
        }
        color.setColorInfo(colorType, colorIndex);
    }

    public void writeBlockStart(final boolean longHeader, final ByteWriter byteWriter, final ByteWriter trailer) {
        byteWriter.write(this.data, this.offset, 1 + (longHeader ? 4 : 0));
        this.offset += 1 + (longHeader ? 4 : 0);
        this.blockDepth += 2;
        this.blockOffsets[this.blockDepth] = ByteUtil.readShort(this.data, this.offset);
        this.blockOffsets[this.blockDepth + 1] = byteWriter.size();
    }

    public final void writeFlaggedRun(final boolean hasSheetIndex, final boolean placeholder, final ByteWriter byteWriter, final ByteWriter trailer) {
        byteWriter.writeByte(this.data[this.offset]);
        ++this.offset;
        if (hasSheetIndex) {
            byteWriter.write(ByteUtil.encodeInt(Math.abs(ByteUtil.readShort(this.data, this.offset)) - 1), 0, 2);
            this.offset += 14;
        }
        if (placeholder) {
            this.offset += 3;
            byteWriter.writeZeros(4);
        }
        else {
            byteWriter.writeByte(this.data[this.offset]);
            ++this.offset;
            byteWriter.writeByte((byte)(this.data[this.offset] & 0xFF & 0x3F));
            final int value = this.data[this.offset] & 0xFF;
            final int highBits = value & 0xC0;
            byteWriter.writeByte(this.data[this.offset + 1]);
            ++this.offset;
            byteWriter.writeByte((byte)highBits);
            ++this.offset;
        }
    }

    public final void writeFlaggedRunWide(final boolean hasSheetIndex, final boolean placeholder, final ByteWriter byteWriter, final ByteWriter trailer) {
        byteWriter.writeByte(this.data[this.offset]);
        ++this.offset;
        if (hasSheetIndex) {
            byteWriter.write(ByteUtil.encodeInt(Math.abs(ByteUtil.readShort(this.data, this.offset)) - 1), 0, 2);
            this.offset += 14;
        }
        if (placeholder) {
            this.offset += 6;
            byteWriter.writeZeros(8);
        }
        else {
            byteWriter.writeByte(this.data[this.offset]);
            ++this.offset;
            byteWriter.writeByte((byte)(this.data[this.offset] & 0xFF & 0x3F));
            final int value = this.data[this.offset] & 0xFF;
            final int highBits = value & 0xC0;
            ++this.offset;
            byteWriter.writeByte(this.data[this.offset]);
            ++this.offset;
            byteWriter.writeByte((byte)(this.data[this.offset] & 0xFF & 0x3F));
            final int secondValue = this.data[this.offset] & 0xFF;
            ++this.offset;
            byteWriter.writeByte(this.data[this.offset]);
            byteWriter.writeByte((byte)highBits);
            ++this.offset;
            byteWriter.writeByte(this.data[this.offset]);
            byteWriter.writeByte((byte)highBits);
            ++this.offset;
        }
    }

    public void writeRunHeader(final ByteWriter byteWriter, final ByteWriter trailer) {
        byteWriter.write(this.data, this.offset, 5);
        this.offset += 5;
    }

    public void skipRunHeader(final ByteWriter byteWriter, final ByteWriter trailer) {
        this.offset += 11;
    }

    public void skipFiveBytes(final ByteWriter byteWriter, final ByteWriter trailer) {
        this.offset += 5;
    }

    public void copyEightBytes(final ByteWriter byteWriter, final ByteWriter trailer) {
        byteWriter.write(this.data, this.offset, 8);
        this.offset += 8;
    }

    public void copyThreeBytes(final ByteWriter byteWriter, final ByteWriter trailer) {
        byteWriter.write(this.data, this.offset, 3);
        this.offset += 3;
    }

    public void copyFourBytes(final ByteWriter byteWriter, final ByteWriter trailer) {
        byteWriter.write(this.data, this.offset, 4);
        this.offset += 4;
    }

    public void copyThreeWithPad(final ByteWriter byteWriter, final ByteWriter trailer) {
        byteWriter.write(this.data, this.offset, 3);
        byteWriter.writeZeros(2);
        this.offset += 15;
    }

    public final void copyLongRun(final ByteWriter byteWriter, final ByteWriter trailer) {
        byteWriter.writeByte(this.data[this.offset]);
        byteWriter.write(ByteUtil.encodeInt(Math.abs(ByteUtil.readShort(this.data, this.offset + 1)) - 1), 0, 2);
        byteWriter.write(this.data, this.offset + 11, 2);
        byteWriter.writeZeros(2);
        this.offset += 25;
    }
}
