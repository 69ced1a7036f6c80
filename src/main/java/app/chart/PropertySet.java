package app.chart;

import app.biff.util.ByteUtil;
import app.util.collections.ListUtils;
import java.util.ArrayList;

/**
 * Serialized holder for four optional parts: sections, rectangle groups, binary parts and a
 * string. Their presence is marked by bits 1, 2, 4 and 8 of the first byte.
 */
public class PropertySet {
    public String codePage;
    public RectGroup[] tableArray;
    public byte[][] binaryParts;
    public RangeEntry[] sectionArray;

    public PropertySet() {
    }

    /**
     * Takes primary then secondary data, skipping nulls; with neither, binaryParts stays null.
     * Each part is reordered as in stripHeader.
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
            i = 0;
            while (i < this.binaryParts.length) {
                byte[] bArr = this.binaryParts[i];
                byte[] bArr2 = new byte[bArr.length];
                int a = ByteUtil.readInt(bArr, 0);
                int a2 = ByteUtil.readInt(bArr, 4 + a);
                System.arraycopy(bArr, 0, bArr2, 0, 4);
                System.arraycopy(bArr, 4 + a, bArr2, 4, 4);
                System.arraycopy(bArr, 4, bArr2, 8, a);
                System.arraycopy(bArr, 8 + a, bArr2, a + 8, a2);
                this.binaryParts[i] = bArr2;
                i++;
            }
        }
    }

    public PropertySet(ChartSettings chartSettings) {
        byte[] bArr = chartSettings.formulaData;
        if (bArr != null) {
            this.binaryParts = new byte[1][];
            this.binaryParts[0] = stripHeader(bArr);
        }
    }

    /**
     * One group with flag 2, holding a single one-cell rectangle at the source's row and column.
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
        byte[] bArr = cellSource.formulaData;
        if (bArr != null) {
            this.binaryParts = new byte[1][];
            this.binaryParts[0] = stripHeader(bArr);
        }
    }

    /**
     * Stored only for formula-only values that have bytes, reordered as in stripHeader.
     */
    public PropertySet(CellValue2 cellValue2) {
        if (cellValue2.isFormulaOnly() && cellValue2.getRawData() != null) {
            this.binaryParts = new byte[1][];
            byte[] rawData = cellValue2.getRawData();
            byte[] bArr = new byte[rawData.length];
            int a = ByteUtil.readInt(rawData, 0);
            int a2 = ByteUtil.readInt(rawData, 4 + a);
            System.arraycopy(rawData, 0, bArr, 0, 4);
            System.arraycopy(rawData, 4 + a, bArr, 4, 4);
            System.arraycopy(rawData, 4, bArr, 8, a);
            System.arraycopy(rawData, 8 + a, bArr, a + 8, a2);
            this.binaryParts[0] = bArr;
        }
    }

    /**
     * Takes the chunk's ranges as they are; every element must be a Rectangle.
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
     * Reorders [a][a bytes][b][b bytes] into [a][b][a bytes][b bytes], where a and b are 4-byte
     * counts. For example, with a=3 and b=2 in 13 bytes, the counts go to offsets 0 and 4 and the
     * blocks to 8..10 and 11..12. A second count of 0 copies nothing.
     */
    public static byte[] stripHeader(byte[] bArr) {
        byte[] bArr2 = new byte[bArr.length];
        int a = ByteUtil.readInt(bArr, 0);
        int a2 = ByteUtil.readInt(bArr, 4 + a);
        System.arraycopy(bArr, 0, bArr2, 0, 4);
        System.arraycopy(bArr, 4 + a, bArr2, 4, 4);
        System.arraycopy(bArr, 4, bArr2, 8, a);
        if (a2 != 0) {
            System.arraycopy(bArr, 8 + a, bArr2, a + 8, a2);
        }
        return bArr2;
    }

    /**
     * Reads the parts in flag order after a 4-byte header whose first byte holds the flags, and
     * returns the offset just past the data. Each count is checked against the remaining bytes
     * before allocating, so a bad count throws instead of allocating a huge array.
     */
    public int readFrom(byte[] bArr, int i) throws Exception {
        int i2;
        byte b = bArr[i];
        int i3 = i + 4;
        if ((b & 1) != 0) {
            int a = ByteUtil.readInt(bArr, i3);
            i3 += 4;
            checkCount(bArr, i3, a, 20);
            this.sectionArray = new RangeEntry[a];
            for (int i4 = 0; i4 < a; i4++) {
                RangeEntry rangeEntry = new RangeEntry();
                rangeEntry.id = ByteUtil.readInt(bArr, i3);
                i3 += 4;
                rangeEntry.rect = BinaryRecords.readRect(bArr, i3);
                i3 += 16;
                this.sectionArray[i4] = rangeEntry;
            }
        }
        // Each group has 8 bytes of flag and count, then 16 bytes per rectangle. A count of 0 or
        // less leaves rects null.
        if ((b & 2) != 0) {
            int a2 = ByteUtil.readInt(bArr, i3);
            checkCount(bArr, i3 + 4, a2, 8);
            this.tableArray = new RectGroup[a2];
            i3 += 4;
            for (int i5 = 0; i5 < a2; i5++) {
                RectGroup rectGroup = new RectGroup();
                this.tableArray[i5] = rectGroup;
                rectGroup.flag = ByteUtil.readInt(bArr, i3);
                int i6 = i3 + 4;
                int a3 = ByteUtil.readInt(bArr, i6);
                int i7 = i6 + 4;
                if (a3 > 0) {
                    checkCount(bArr, i7, a3, 16);
                    rectGroup.rects = new Rectangle[a3];
                    for (int i8 = 0; i8 < a3; i8++) {
                        Rectangle rectangle = new Rectangle();
                        rectangle.firstRow = ByteUtil.readInt(bArr, i7);
                        rectangle.lastRow = ByteUtil.readInt(bArr, i7 + 4);
                        rectangle.firstColumn = ByteUtil.readInt(bArr, i7 + 8);
                        rectangle.lastColumn = ByteUtil.readInt(bArr, i7 + 12);
                        rectGroup.rects[i8] = rectangle;
                        i7 += 16;
                    }
                }
                i3 = i7;
            }
        }
        // Each entry skips a 4-byte field, then reads two lengths and their bytes, stored as first
        // length, second length, first bytes, second bytes, as in stripHeader. A second length of 0
        // leaves its slot as zeros.
        if ((b & 4) != 0) {
            int a4 = ByteUtil.readInt(bArr, i3);
            checkCount(bArr, i3 + 4, a4, 12);
            this.binaryParts = new byte[a4][];
            i3 += 4;
            for (int i9 = 0; i9 < a4; i9++) {
                int a5 = ByteUtil.readInt(bArr, i3 + 4);
                int a6 = ByteUtil.readInt(bArr, i3 + 8);
                int i10 = i3 + 12;
                checkCount(bArr, i10, a5, 1);
                checkCount(bArr, i10 + a5, a6, 1);
                byte[] bArr2 = new byte[a5 + a6 + 8];
                this.binaryParts[i9] = bArr2;
                System.arraycopy(ByteUtil.toBytes(a5), 0, bArr2, 0, 4);
                System.arraycopy(ByteUtil.toBytes(a6), 0, bArr2, 4, 4);
                System.arraycopy(bArr, i10, bArr2, 8, a5);
                int i11 = i10 + a5;
                int i12 = a5 + 8;
                if (a6 != 0) {
                    System.arraycopy(bArr, i11, bArr2, i12, a6);
                    i2 = i11 + a6;
                } else {
                    i2 = i11;
                }
                i3 = i2;
            }
        }
        // The string uses two bytes per character plus two more bytes.
        if ((b & 8) != 0) {
            this.codePage = BinaryRecords.readUnicodeString(bArr, i3);
            i3 += (this.codePage.length() * 2) + 2;
        }
        return i3;
    }

    /**
     * Rejects negative counts or offsets, and counts whose units do not fit after the offset.
     * Dividing the remaining space avoids int overflow from count*unitSize.
     */
    private static void checkCount(byte[] bArr, int offset, int count, int unitSize) throws Exception {
        if (count < 0 || offset < 0 || offset > bArr.length || count > (bArr.length - offset) / unitSize) {
            throw new Exception("Invalid record data");
        }
    }

    /**
     * Flattens every group's rectangles into one list, skipping groups without rectangles. Returns
     * null when there are no groups.
     */
    public ArrayList collectEntries() {
        ArrayList arrayList;
        if (this.tableArray == null) {
            arrayList = null;
        } else {
            ArrayList arrayList2 = new ArrayList();
            int i = 0;
            while (i < this.tableArray.length) {
                RectGroup rectGroup = this.tableArray[i];
                if (rectGroup.rects != null) {
                    for (int i2 = 0; i2 < rectGroup.rects.length; i2++) {
                        ListUtils.addAndIndex(arrayList2, rectGroup.rects[i2]);
                    }
                }
                i++;
            }
            arrayList = arrayList2;
        }
        return arrayList;
    }

    public byte flagByte() {
        byte b = this.sectionArray != null ? (byte) 1 : 0;
        if (this.tableArray != null) {
            b |= 2;
        }
        if (this.binaryParts != null) {
            b |= 4;
        }
        return this.codePage != null ? (byte) (b | 8) : b;
    }

    /**
     * The layout must match readFrom and sizeInBytes, and the buffer must hold at least
     * sizeInBytes. Each binary part gets a 4-byte prefix whose first byte is 2.
     */
    public int writeTo(byte[] bArr, int i) throws Exception {
        bArr[i] = flagByte();
        int i2 = i + 4;
        if (this.sectionArray != null) {
            System.arraycopy(ByteUtil.toBytes(this.sectionArray.length), 0, bArr, i2, 4);
            int i3 = i2 + 4;
            for (int i4 = 0; i4 < this.sectionArray.length; i4++) {
                RangeEntry rangeEntry = this.sectionArray[i4];
                System.arraycopy(ByteUtil.toBytes(rangeEntry.id), 0, bArr, i3, 4);
                i3 += 4;
                BinaryRecords.writeRect(rangeEntry.rect, bArr, i3);
                i3 += 16;
            }
            i2 = i3;
        }
        if (this.tableArray != null) {
            System.arraycopy(ByteUtil.toBytes(this.tableArray.length), 0, bArr, i2, 4);
            int i5 = i2 + 4;
            int i6 = 0;
            while (i6 < this.tableArray.length) {
                RectGroup rectGroup = this.tableArray[i6];
                System.arraycopy(ByteUtil.toBytes(rectGroup.flag), 0, bArr, i5, 4);
                int rectCount = rectGroup.rects != null ? rectGroup.rects.length : 0;
                System.arraycopy(ByteUtil.toBytes(rectCount), 0, bArr, i5 + 4, 4);
                int i7 = i5 + 8;
                int i8 = 0;
                while (i8 < rectCount) {
                    BinaryRecords.writeRect(rectGroup.rects[i8], bArr, i7);
                    i8++;
                    i7 += 16;
                }
                i6++;
                i5 = i7;
            }
            i2 = i5;
        }
        if (this.binaryParts != null) {
            System.arraycopy(ByteUtil.toBytes(this.binaryParts.length), 0, bArr, i2, 4);
            int i9 = i2 + 4;
            int i10 = 0;
            while (i10 < this.binaryParts.length) {
                bArr[i9] = 2;
                int i11 = i9 + 4;
                System.arraycopy(this.binaryParts[i10], 0, bArr, i11, this.binaryParts[i10].length);
                int length = i11 + this.binaryParts[i10].length;
                i10++;
                i9 = length;
            }
            i2 = i9;
        }
        return this.codePage != null ? BinaryRecords.writeString(bArr, i2, this.codePage) : i2;
    }

    /**
     * For example, one section plus one group of two rectangles gives 4 + 4 + 20 = 28, then 28 + 4
     * + 8 + 32 = 72.
     */
    public int sizeInBytes() {
        int i = 4;
        if (this.sectionArray != null) {
            i = (this.sectionArray.length * 20) + 4 + 4;
        }
        if (this.tableArray != null) {
            int i2 = i + 4;
            for (int i3 = 0; i3 < this.tableArray.length; i3++) {
                i2 += (this.tableArray[i3].rects != null ? this.tableArray[i3].rects.length * 16 : 0) + 8;
            }
            i = i2;
        }
        if (this.binaryParts != null) {
            i += 4;
            for (int i4 = 0; i4 < this.binaryParts.length; i4++) {
                i += this.binaryParts[i4].length + 4;
            }
        }
        return this.codePage != null ? i + (this.codePage.length() * 2) + 2 : i;
    }
}
