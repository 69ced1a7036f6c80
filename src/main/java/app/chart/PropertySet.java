/*
 * Models a flagged binary block with up to four optional parts: id-tagged rectangles
 * (sectionArray), groups of cell rectangles (tableArray), byte parts (binaryParts) and a trailing
 * string (codePage). Constructors fill it from an owner's two data arrays, chart settings, a
 * single cell, a formula-only cell value, or a chunk's ranges. readFrom parses and writeTo emits
 * one layout, flagByte marks which parts are present, and sizeInBytes gives the length writeTo
 * fills. Byte parts are always held as first length, second length, first bytes, second bytes.
 */
package app.chart;

import app.biff.util.ByteUtil;
import app.util.collections.ListUtils;
import java.util.ArrayList;

public class PropertySet {
    public String codePage;
    public RectGroup[] tableArray;
    public byte[][] binaryParts;
    public RangeEntry[] sectionArray;

    public PropertySet() {
    }

    /**
     * Primary data is taken before secondary data and nulls are skipped, so a lone secondary lands
     * at index 0. Each part arrives as length, bytes, length, bytes and is reordered so both
     * lengths come first. For example, lengths 3 and 2 give [3][2][3 bytes][2 bytes] in the same
     * 13 bytes.
     */
    public PropertySet(ChartOwner chartOwner) {
        int i = 0;
        int count = chartOwner.getPrimaryData() != null ? 1 : 0;
        if (chartOwner.getSecondaryData() != null) {
            count++;
        }
        if (count != 0) {
            this.binaryParts = new byte[count][];
            if (chartOwner.getPrimaryData() != null) {
                this.binaryParts[0] = chartOwner.getPrimaryData();
                i = 1;
            }
            if (chartOwner.getSecondaryData() != null) {
                this.binaryParts[i] = chartOwner.getSecondaryData();
            }
            // i is reset here and reused as the loop index after choosing the secondary slot.
            i = 0;
            while (i < this.binaryParts.length) {
                byte[] part = this.binaryParts[i];
                byte[] reordered = new byte[part.length];
                int firstLength = ByteUtil.readInt(part, 0);
                int secondLength = ByteUtil.readInt(part, 4 + firstLength);
                System.arraycopy(part, 0, reordered, 0, 4);
                System.arraycopy(part, 4 + firstLength, reordered, 4, 4);
                System.arraycopy(part, 4, reordered, 8, firstLength);
                System.arraycopy(part, 8 + firstLength, reordered, firstLength + 8, secondLength);
                this.binaryParts[i] = reordered;
                i++;
            }
        }
    }

    /**
     * Builds at most one part, reordered by stripHeader. Null data leaves binaryParts null, so
     * flag bit 4 stays clear.
     */
    public PropertySet(ChartSettings chartSettings) {
        byte[] data = chartSettings.formulaData;
        if (data != null) {
            this.binaryParts = new byte[1][];
            this.binaryParts[0] = stripHeader(data);
        }
    }

    /**
     * Builds one group with flag 2 holding a single one-cell rectangle at the cell's row and
     * column, plus the cell's bytes as one part when present.
     */
    public PropertySet(Cell cellSource) {
        this.tableArray = new RectGroup[1];
        RectGroup rectGroup = new RectGroup();
        this.tableArray[0] = rectGroup;
        rectGroup.flag = 2;
        rectGroup.rects = new Rectangle[1];
        Rectangle rectangle = new Rectangle();
        rectangle.firstRow = cellSource.getRow();
        rectangle.lastRow = rectangle.firstRow;
        rectangle.firstColumn = cellSource.getColumn();
        rectangle.lastColumn = rectangle.firstColumn;
        rectGroup.rects[0] = rectangle;
        byte[] data = cellSource.formulaData;
        if (data != null) {
            this.binaryParts = new byte[1][];
            this.binaryParts[0] = stripHeader(data);
        }
    }

    /**
     * Bytes are taken only when the value is formula-only and has tokens. getRawData may parse the
     * value here as a side effect. The reordering matches stripHeader.
     */
    public PropertySet(CellValue2 cellValue2) {
        if (cellValue2.isFormulaOnly() && cellValue2.getRawData() != null) {
            this.binaryParts = new byte[1][];
            byte[] rawData = cellValue2.getRawData();
            byte[] reordered = new byte[rawData.length];
            int firstLength = ByteUtil.readInt(rawData, 0);
            int secondLength = ByteUtil.readInt(rawData, 4 + firstLength);
            System.arraycopy(rawData, 0, reordered, 0, 4);
            System.arraycopy(rawData, 4 + firstLength, reordered, 4, 4);
            System.arraycopy(rawData, 4, reordered, 8, firstLength);
            System.arraycopy(rawData, 8 + firstLength, reordered, firstLength + 8, secondLength);
            this.binaryParts[0] = reordered;
        }
    }

    /**
     * Each chunk range is cast to Rectangle and stored by reference, so the group shares the
     * chunk's rectangle objects.
     */
    public PropertySet(Chunk chunk) {
        this.tableArray = new RectGroup[1];
        RectGroup rectGroup = new RectGroup();
        this.tableArray[0] = rectGroup;
        rectGroup.flag = 2;
        rectGroup.rects = new Rectangle[chunk.ranges.size()];
        for (int i = 0; i < chunk.ranges.size(); i++) {
            rectGroup.rects[i] = (Rectangle) chunk.ranges.get(i);
        }
    }

    /**
     * The input is first length, first bytes, second length, second bytes, and the output keeps
     * the same size. For example, with a first length of 5, the second length is read at 9 and
     * moved to 4. The first bytes move from 4 to 8..12, and the second bytes start at 13 in both.
     */
    public static byte[] stripHeader(byte[] data) {
        byte[] reordered = new byte[data.length];
        int firstLength = ByteUtil.readInt(data, 0);
        int secondLength = ByteUtil.readInt(data, 4 + firstLength);
        System.arraycopy(data, 0, reordered, 0, 4);
        System.arraycopy(data, 4 + firstLength, reordered, 4, 4);
        System.arraycopy(data, 4, reordered, 8, firstLength);
        if (secondLength != 0) {
            System.arraycopy(data, 8 + firstLength, reordered, firstLength + 8, secondLength);
        }
        return reordered;
    }

    /**
     * The byte at offset is the flag byte, and the next three bytes are skipped. Parts follow in
     * the bit order 1, 2, 4, 8, each read only when its bit is set, and the position after the
     * last is returned. Counts pass checkCount before arrays are sized, so a bad count throws
     * rather than allocating or reading past the end.
     */
    public int readFrom(byte[] data, int offset) throws Exception {
        int next;
        byte flags = data[offset];
        int pos = offset + 4;
        if ((flags & 1) != 0) {
            int sectionCount = ByteUtil.readInt(data, pos);
            pos += 4;
            // Each section entry is a 4-byte id plus a 16-byte rectangle, hence a unit of 20.
            checkCount(data, pos, sectionCount, 20);
            this.sectionArray = new RangeEntry[sectionCount];
            for (int j = 0; j < sectionCount; j++) {
                RangeEntry rangeEntry = new RangeEntry();
                rangeEntry.id = ByteUtil.readInt(data, pos);
                pos += 4;
                rangeEntry.rect = BinaryRecords.readRect(data, pos);
                pos += 16;
                this.sectionArray[j] = rangeEntry;
            }
        }
        if ((flags & 2) != 0) {
            int groupCount = ByteUtil.readInt(data, pos);
            // A unit of 8 is the smallest a group can be: a flag and a count with no rectangles.
            checkCount(data, pos + 4, groupCount, 8);
            this.tableArray = new RectGroup[groupCount];
            pos += 4;
            for (int j = 0; j < groupCount; j++) {
                RectGroup rectGroup = new RectGroup();
                this.tableArray[j] = rectGroup;
                rectGroup.flag = ByteUtil.readInt(data, pos);
                int countPos = pos + 4;
                int rectCount = ByteUtil.readInt(data, countPos);
                int rectPos = countPos + 4;
                // A count of zero or below leaves rects null and reads no rectangles.
                if (rectCount > 0) {
                    checkCount(data, rectPos, rectCount, 16);
                    rectGroup.rects = new Rectangle[rectCount];
                    for (int k = 0; k < rectCount; k++) {
                        Rectangle rectangle = new Rectangle();
                        // Rectangles are read as first row, last row, first column, last column,
                        // each 4 bytes.
                        rectangle.firstRow = ByteUtil.readInt(data, rectPos);
                        rectangle.lastRow = ByteUtil.readInt(data, rectPos + 4);
                        rectangle.firstColumn = ByteUtil.readInt(data, rectPos + 8);
                        rectangle.lastColumn = ByteUtil.readInt(data, rectPos + 12);
                        rectGroup.rects[k] = rectangle;
                        rectPos += 16;
                    }
                }
                pos = rectPos;
            }
        }
        // Each entry skips sectionCount 4-byte field, then reads two lengths and their bytes, stored as first
        // length, second length, first bytes, second bytes, as in stripHeader. A second length of 0
        // leaves its slot as zeros.
        if ((flags & 4) != 0) {
            int partCount = ByteUtil.readInt(data, pos);
            // A unit of 12 covers each part's 4-byte lead field plus its two lengths.
            checkCount(data, pos + 4, partCount, 12);
            this.binaryParts = new byte[partCount][];
            pos += 4;
            for (int j = 0; j < partCount; j++) {
                int firstLength = ByteUtil.readInt(data, pos + 4);
                int secondLength = ByteUtil.readInt(data, pos + 8);
                int firstPos = pos + 12;
                checkCount(data, firstPos, firstLength, 1);
                checkCount(data, firstPos + firstLength, secondLength, 1);
                // Example: lengths 6 and 0 give a 14-byte part whose second-length slot holds 0
                // and which ends right after the first bytes.
                byte[] part = new byte[firstLength + secondLength + 8];
                this.binaryParts[j] = part;
                System.arraycopy(ByteUtil.toBytes(firstLength), 0, part, 0, 4);
                System.arraycopy(ByteUtil.toBytes(secondLength), 0, part, 4, 4);
                System.arraycopy(data, firstPos, part, 8, firstLength);
                int secondPos = firstPos + firstLength;
                int secondTarget = firstLength + 8;
                if (secondLength != 0) {
                    System.arraycopy(data, secondPos, part, secondTarget, secondLength);
                    next = secondPos + secondLength;
                } else {
                    next = secondPos;
                }
                pos = next;
            }
        }
        if ((flags & 8) != 0) {
            this.codePage = BinaryRecords.readUnicodeString(data, pos);
            // The advance is two bytes per character plus two more; sizeInBytes counts the same.
            pos += (this.codePage.length() * 2) + 2;
        }
        return pos;
    }

    /**
     * Rejects a negative count or offset, an offset past the end, or a count whose units do not
     * fit in the remaining bytes. Dividing the room, instead of multiplying count by unitSize,
     * avoids int overflow. Example: 100 bytes, offset 40, unit 16 allows at most 3.
     */
    private static void checkCount(byte[] data, int offset, int count, int unitSize) throws Exception {
        if (count < 0 || offset < 0 || offset > data.length || count > (data.length - offset) / unitSize) {
            throw new Exception("Invalid record data");
        }
    }

    /**
     * Flattens every group's rectangles in group order, skipping groups without rects. It returns
     * null only when tableArray is null, and an empty list when the groups hold no rectangles.
     */
    public ArrayList collectEntries() {
        ArrayList result;
        if (this.tableArray == null) {
            result = null;
        } else {
            ArrayList entries = new ArrayList();
            int i = 0;
            while (i < this.tableArray.length) {
                RectGroup rectGroup = this.tableArray[i];
                if (rectGroup.rects != null) {
                    for (int j = 0; j < rectGroup.rects.length; j++) {
                        ListUtils.addAndIndex(entries, rectGroup.rects[j]);
                    }
                }
                i++;
            }
            result = entries;
        }
        return result;
    }

    /**
     * Bits 1, 2, 4 and 8 mark sections, groups, byte parts and the string, in the order readFrom
     * checks them.
     */
    public byte flagByte() {
        byte flags = this.sectionArray != null ? (byte) 1 : 0;
        if (this.tableArray != null) {
            flags |= 2;
        }
        if (this.binaryParts != null) {
            flags |= 4;
        }
        return this.codePage != null ? (byte) (flags | 8) : flags;
    }

    /**
     * Mirrors readFrom: the flag byte, three bytes left untouched, then each present part. The
     * buffer must hold at least sizeInBytes() bytes from offset, and the end position is returned.
     */
    public int writeTo(byte[] buffer, int offset) throws Exception {
        buffer[offset] = flagByte();
        int pos = offset + 4;
        if (this.sectionArray != null) {
            System.arraycopy(ByteUtil.toBytes(this.sectionArray.length), 0, buffer, pos, 4);
            int sectionPos = pos + 4;
            for (int j = 0; j < this.sectionArray.length; j++) {
                RangeEntry rangeEntry = this.sectionArray[j];
                System.arraycopy(ByteUtil.toBytes(rangeEntry.id), 0, buffer, sectionPos, 4);
                sectionPos += 4;
                BinaryRecords.writeRect(rangeEntry.rect, buffer, sectionPos);
                sectionPos += 16;
            }
            pos = sectionPos;
        }
        if (this.tableArray != null) {
            System.arraycopy(ByteUtil.toBytes(this.tableArray.length), 0, buffer, pos, 4);
            int groupPos = pos + 4;
            int j = 0;
            while (j < this.tableArray.length) {
                RectGroup rectGroup = this.tableArray[j];
                System.arraycopy(ByteUtil.toBytes(rectGroup.flag), 0, buffer, groupPos, 4);
                int rectCount = rectGroup.rects != null ? rectGroup.rects.length : 0;
                System.arraycopy(ByteUtil.toBytes(rectCount), 0, buffer, groupPos + 4, 4);
                int rectPos = groupPos + 8;
                int k = 0;
                while (k < rectCount) {
                    BinaryRecords.writeRect(rectGroup.rects[k], buffer, rectPos);
                    k++;
                    rectPos += 16;
                }
                j++;
                groupPos = rectPos;
            }
            pos = groupPos;
        }
        if (this.binaryParts != null) {
            System.arraycopy(ByteUtil.toBytes(this.binaryParts.length), 0, buffer, pos, 4);
            int partPos = pos + 4;
            int j = 0;
            while (j < this.binaryParts.length) {
                // The part's 4-byte lead field gets 2 in its first byte, and the part follows as
                // held. This puts the lengths at lead+4 and lead+8 and the bytes at lead+12, where
                // readFrom looks.
                buffer[partPos] = 2;
                int dataPos = partPos + 4;
                System.arraycopy(this.binaryParts[j], 0, buffer, dataPos, this.binaryParts[j].length);
                int end = dataPos + this.binaryParts[j].length;
                j++;
                partPos = end;
            }
            pos = partPos;
        }
        return this.codePage != null ? BinaryRecords.writeString(buffer, pos, this.codePage) : pos;
    }

    /**
     * Starts at 4 for the flag field and adds each present part as writeTo lays it out. Example:
     * two groups with 1 and 0 rectangles and nothing else give 4 + 4 + (16 + 8) + (0 + 8) = 40.
     */
    public int sizeInBytes() {
        int size = 4;
        if (this.sectionArray != null) {
            // Assignment here equals adding, since size is still 4: 4 for the count plus 20 per
            // entry.
            size = (this.sectionArray.length * 20) + 4 + 4;
        }
        if (this.tableArray != null) {
            int groupsSize = size + 4;
            for (int j = 0; j < this.tableArray.length; j++) {
                groupsSize += (this.tableArray[j].rects != null ? this.tableArray[j].rects.length * 16 : 0) + 8;
            }
            size = groupsSize;
        }
        if (this.binaryParts != null) {
            size += 4;
            for (int j = 0; j < this.binaryParts.length; j++) {
                size += this.binaryParts[j].length + 4;
            }
        }
        return this.codePage != null ? size + (this.codePage.length() * 2) + 2 : size;
    }
}
