package app.chart;

import app.biff.util.ByteUtil;

/**
 * The header record (411) of one revision block in the binary workbook's revision stream, in the
 * layout SectionReader.readEntry reads: the record header, the block id (16 bytes), its time, the
 * next sheet id, the stream length and offset, user name and alias, then the sheet ids (2 bytes
 * each) and the widths (4 bytes each), each list after its count.
 */
public class ChangeRecord extends RecordWriter4 {
    public ChangeRecord(BlockGraph block) {
        rowIndex = 411;
        FontInfo info = block.info;
        int size = 48 + 4 + 4 + 4 + 4;
        if (info.fontName != null) {
            size += info.fontName.length() * 2;
        }
        if (info.alias != null) {
            size += info.alias.length() * 2;
        }
        if (info.formats != null) {
            size += info.formats.length * 2;
        }
        if (info.widths != null) {
            size += info.widths.length * 4;
        }
        data = new byte[size];
        new RecordHeader(block).serialize(data);
        if (info.rawData != null) {
            System.arraycopy(info.rawData, 0, data, 14, 16);
        }
        if (info.fontData != null) {
            writeDate(info.fontData, 30);
        }
        System.arraycopy(ByteUtil.toBytes(info.underlineStyle), 0, data, 38, 2);
        System.arraycopy(ByteUtil.toBytes(info.length), 0, data, 40, 4);
        System.arraycopy(ByteUtil.toBytes(info.offset), 0, data, 44, 4);
        int pos = writeString(info.fontName, 48);
        pos = writeString(info.alias, pos);
        int count = info.formats == null ? 0 : info.formats.length;
        System.arraycopy(ByteUtil.toBytes(count), 0, data, pos, 4);
        pos += 4;
        for (int i = 0; i < count; i++) {
            System.arraycopy(ByteUtil.toBytes(info.formats[i]), 0, data, pos, 2);
            pos += 2;
        }
        count = info.widths == null ? 0 : info.widths.length;
        System.arraycopy(ByteUtil.toBytes(count), 0, data, pos, 4);
        pos += 4;
        for (int i = 0; i < count; i++) {
            System.arraycopy(ByteUtil.toBytes(info.widths[i]), 0, data, pos, 4);
            pos += 4;
        }
    }
}
