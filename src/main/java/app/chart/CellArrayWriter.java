package app.chart;

import app.biff.util.ByteUtil;

/**
 * Writes the sheet entries of a changed-cell revision record, 100 bytes each, in the layout that
 * SheetStreamReader.parseRecordBody reads: the name (2-byte length and up to 31 UTF-16
 * characters in 64 bytes), the id, the visible and deleted flags, the format index, primary or
 * secondary, position, orientation, alignment, the unit ("Major" 1, "Minor" 2) and the colour.
 */
public final class CellArrayWriter {
    private CellArrayWriter() {
    }

    public static void write(byte[] data, int offset, Cell2[] cells) {
        if (cells == null) {
            return;
        }
        for (Cell2 cell : cells) {
            int pos = offset;
            String name = cell.getName();
            if (name != null) {
                int length = Math.min(name.length(), 31);
                System.arraycopy(ByteUtil.toBytes(length), 0, data, pos, 2);
                for (int i = 0; i < length; i++) {
                    char c = name.charAt(i);
                    data[pos + 2 + i * 2] = (byte) c;
                    data[pos + 3 + i * 2] = (byte) (c >> 8);
                }
            }
            pos += 64;
            System.arraycopy(ByteUtil.toBytes(cell.id), 0, data, pos, 4);
            pos += 4;
            int flags = 0;
            if (cell.visible) {
                flags |= 2;
            }
            if (cell.deleted) {
                flags |= 128;
            }
            data[pos] = (byte) flags;
            pos += 4;
            System.arraycopy(ByteUtil.toBytes(cell.formatIndex), 0, data, pos, 2);
            pos += 2;
            data[pos] = (byte) (cell.primary ? 1 : cell.secondary ? 2 : 0);
            pos += 2;
            if (cell.position >= 1 && cell.position <= 4) {
                data[pos] = (byte) cell.position;
            }
            data[pos + 1] = cell.orientation;
            data[pos + 2] = cell.alignment;
            pos += 12;
            if ("Major".equals(cell.unit)) {
                data[pos] = 1;
            } else if ("Minor".equals(cell.unit)) {
                data[pos] = 2;
            }
            pos += 4;
            RecordWriter4.writeCellValue(data, pos, cell.getColor(), 64, cell.workbook == null ? null : cell.workbook.workbook);
            offset += 100;
        }
    }
}
