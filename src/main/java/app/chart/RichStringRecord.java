/*
 * A sheet shape that holds a list either as explicit strings or as reference tokens in imageBytes,
 * plus an optional selected index. getCount and getText prefer the strings array and otherwise
 * decode the referenced area through decodeImage. setDrawingData clears the strings. The index is
 * used only while hasIndex is set, and only its low 16 bits pick an entry.
 */
package app.chart;

import app.biff.util.ByteUtil;

public class RichStringRecord extends SheetShape {
    public Object attachment;
    public int index;
    public boolean hasIndex;
    public int level = 8;
    public int maxLevel = 15;
    public String[] strings;

    public RichStringRecord(ShapeCollection shapeCollection) {
        super(shapeCollection, 20, shapeCollection);
        this.level = 8;
        this.hasIndex = false;
    }

    public RichStringRecord(ShapeCollection shapeCollection, Object attachment) {
        super(shapeCollection, 20, shapeCollection);
        this.attachment = attachment;
        // Only this constructor marks the format visible.
        getSheetData().getFormat().setVisible(true);
    }

    @Override
    public byte[] getDrawingData() {
        return this.drawingData;
    }

    /**
     * Explicit strings win; otherwise the result is the decoded area's size. It is 0 when there
     * are no tokens or they decode to nothing.
     */
    public int getCount() {
        String[] texts = this.strings;
        if (texts != null) {
            return texts.length;
        }
        if (this.imageBytes == null) {
            return 0;
        }
        CellArea image = getImage();
        if (image == null) {
            return 0;
        }
        return image.size();
    }

    public void copyFrom(RichStringRecord richStringRecord, CopyOptions copyOptions) throws Exception {
        super.copyFrom((SheetShape) richStringRecord, copyOptions);
        this.level = richStringRecord.level;
        // The tokens are copied through ByteRangeCopier with the copy options, while the strings
        // below are taken by reference.
        this.imageBytes = ByteRangeCopier.copy(richStringRecord.imageBytes, 0, 0, 0, copyOptions);
        this.index = richStringRecord.index;
        this.hasIndex = richStringRecord.hasIndex;
        String[] sourceTexts = richStringRecord.strings;
        // A null source array leaves this shape's strings as they were instead of clearing them.
        if (sourceTexts != null) {
            this.strings = sourceTexts;
        }
    }

    @Override
    public void setDrawingData(byte[] data) {
        this.drawingData = data;
        // New drawing data drops the explicit strings, so getText and getCount fall back to the
        // tokens.
        this.strings = null;
    }

    public void applyDefaultStyle(int index) {
        this.index = index;
        this.hasIndex = true;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setFlagged(boolean flagged) {
        setLocking(flagged);
    }

    public int getLevel() {
        return this.level;
    }

    public Cell getEntry() {
        byte[] imageBytes = this.imageBytes;
        // Without tokens, or without a selected index, there is no entry to read.
        if (imageBytes != null && this.hasIndex) {
            CellArea cellData = decodeImage(imageBytes);
            if (cellData == null) {
                return null;
            }
            // The low 16 bits of the index give the first coordinate, and the second is 0 within
            // the decoded area.
            return cellData.getCell(this.index & 65535, 0);
        }
        return null;
    }

    public int getIndex2() {
        // -1 signals that no index has been set.
        if (!this.hasIndex) {
            return -1;
        }
        return this.index;
    }

    public Object getAttachment() {
        return this.attachment;
    }

    public String getText() {
        String[] texts = this.strings;
        if (texts != null && this.hasIndex) {
            int i = this.index;
            // Example: an index of 0x10003 selects strings[3] when there are more than three
            // strings. An index out of range falls through to the area's cell.
            if ((i & 65535) < texts.length) {
                return texts[i & 65535];
            }
        }
        Cell entry = getEntry();
        return entry == null ? "" : entry.getText();
    }

    /** The list's fill range (imageBytes hold its reference as formula tokens), or null. */
    public CellArea getImage() {
        return this.imageBytes == null ? null : decodeImage(this.imageBytes);
    }

    /**
     * The area the first reference token of the tokens names (tRef, tArea, or their 3-D forms on a
     * sheet of this workbook), on the shape's sheet for a 2-D reference; null for anything else.
     */
    public CellArea decodeImage(byte[] tokens) {
        // Five bytes is the shortest form handled: one type byte plus two 2-byte fields.
        if (tokens == null || tokens.length < 5) {
            return null;
        }
        int ptg = tokens[0] & 0xFF;
        int base = ptg & 0x1F;
        // the 0x20/0x40/0x60 classes of one token share its low five bits
        if (ptg < 0x20 || ptg >= 0x80) {
            return null;
        }
        Worksheet sheet = getWorksheet();
        int pos = 1;
        // 0x1A and 0x1B carry a 2-byte index into the workbook's range list first. It must name
        // exactly one existing sheet of this workbook, and pos then skips past it.
        if (base == 0x1A || base == 0x1B) {
            CellRef ref = getWorkbook().getRangeList().getRange(ByteUtil.readShort(tokens, pos) & 0xFFFF);
            if (ref == null || ref.bookIndex != getWorkbook().getBookIndex() || ref.firstSheet != ref.lastSheet
                    || ref.firstSheet < 0 || ref.firstSheet >= getWorkbook().getCount()) {
                return null;
            }
            sheet = getWorkbook().get(ref.firstSheet);
            pos += 2;
        }
        int firstRow;
        int lastRow;
        int firstColumn;
        int lastColumn;
        if (base == 0x04 || base == 0x1A) {
            if (tokens.length < pos + 4) {
                return null;
            }
            firstRow = lastRow = ByteUtil.readShort(tokens, pos) & 0xFFFF;
            // Only the low 14 bits hold the column; the top two bits of the field are masked off.
            firstColumn = lastColumn = ByteUtil.readShort(tokens, pos + 2) & 0x3FFF;
        } else if (base == 0x05 || base == 0x1B) {
            if (tokens.length < pos + 8) {
                return null;
            }
            firstRow = ByteUtil.readShort(tokens, pos) & 0xFFFF;
            lastRow = ByteUtil.readShort(tokens, pos + 2) & 0xFFFF;
            firstColumn = ByteUtil.readShort(tokens, pos + 4) & 0x3FFF;
            lastColumn = ByteUtil.readShort(tokens, pos + 6) & 0x3FFF;
        } else {
            return null;
        }
        // Example: rows 2 to 5 in column 1 give an area starting at (2, 1) with counts 4 and 1.
        return new CellArea(firstRow, firstColumn, lastRow - firstRow + 1, lastColumn - firstColumn + 1, sheet.getCells());
    }

    /**
     * Returns the locked-for-editing state under this name.
     */
    public boolean getStringValue() {
        return isLockedForEditing();
    }
}
