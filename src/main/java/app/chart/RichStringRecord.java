package app.chart;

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

    public RichStringRecord(ShapeCollection shapeCollection, Object obj) {
        super(shapeCollection, 20, shapeCollection);
        this.attachment = obj;
        getSheetData().getFormat().setVisible(true);
    }

    @Override
    public byte[] getDrawingData() {
        return this.drawingData;
    }

    /**
     * An explicit strings array wins. Otherwise this counts the decoded image's entries, giving 0
     * when there are no image bytes or decoding returns null.
     */
    public int getCount() {
        String[] strArr = this.strings;
        if (strArr != null) {
            return strArr.length;
        }
        if (this.imageBytes == null) {
            return 0;
        }
        CellData image = getImage();
        if (image == null) {
            return 0;
        }
        return image.size();
    }

    public void copyFrom(RichStringRecord richStringRecord, CopyOptions copyOptions) throws Exception {
        super.copyFrom((SheetShape) richStringRecord, copyOptions);
        this.level = richStringRecord.level;
        this.imageBytes = ByteRangeCopier.copy(richStringRecord.imageBytes, 0, 0, 0, copyOptions);
        this.index = richStringRecord.index;
        this.hasIndex = richStringRecord.hasIndex;
        String[] strArr = richStringRecord.strings;
        // The array is shared, not copied. A null source array leaves this record's own strings in
        // place.
        if (strArr != null) {
            this.strings = strArr;
        }
    }

    @Override
    public void setDrawingData(byte[] bArr) {
        this.drawingData = bArr;
        // Dropping strings makes getText and getCount fall back to the image bytes.
        this.strings = null;
    }

    /**
     * Marks the index as set. Until then getEntry and getText ignore it and getIndex2 reports -1.
     */
    public void applyDefaultStyle(int i) {
        this.index = i;
        this.hasIndex = true;
    }

    public void setLevel(int i) {
        this.level = i;
    }

    public void setFlagged(boolean z) {
        setLocking(z);
    }

    public int getLevel() {
        return this.level;
    }

    public Cell getEntry() {
        byte[] imageBytes = this.imageBytes;
        // Needs both image bytes and an applied index, otherwise there is no entry.
        if (imageBytes != null && this.hasIndex) {
            CellData cellData = decodeImage(imageBytes);
            if (cellData == null) {
                return null;
            }
            // Only the low 16 bits select the cell, e.g. 65537 picks entry 1.
            return cellData.getCell(this.index & 65535, 0);
        }
        return null;
    }

    public int getIndex2() {
        if (!this.hasIndex) {
            return -1;
        }
        return this.index;
    }

    public Object getAttachment() {
        return this.attachment;
    }

    public String getText() {
        String[] strArr = this.strings;
        if (strArr != null && this.hasIndex) {
            int i = this.index;
            // An index past the array falls through to the image lookup. The result is "" when
            // nothing is found.
            if ((i & 65535) < strArr.length) {
                return strArr[i & 65535];
            }
        }
        Cell entry = getEntry();
        return entry == null ? "" : entry.getText();
    }

    public boolean getStringValue() {
        return isLockedForEditing();
    }
}
