package app.chart;

import app.chart.drawing.ChartContext2;

/**
 * A drawing object on a worksheet: its type, its place in the shape list and in a group, its
 * anchor (the cells and offsets of its upper-left and lower-right corners), its pixel box and
 * rotation, and the raw drawing, image and OLE bytes it carries.
 */
public class SheetShape {

    /** The shape list holding this shape. */
    protected ShapeCollection shapes;
    /** The list or group that owns the shape list. */
    protected ShapeCollection owner;
    protected SheetShape parent;
    protected int shapeType;
    protected int zOrder;
    protected int placement;
    protected int flags;
    protected int state;
    protected int formatId;
    protected int shapeId;
    protected boolean hidden;
    protected boolean flipHorizontal;
    protected boolean flipVertical;
    protected boolean locked = true;
    protected double rotation;

    protected int upperLeftRow;
    protected int upperLeftRowOffset;
    protected int upperLeftColumn;
    protected int upperLeftColumnOffset;
    protected int lowerRightRow;
    protected int lowerRightRowOffset;
    protected int lowerRightColumn;
    protected int lowerRightColumnOffset;

    protected int topPixels;
    protected int leftPixels;
    protected int widthPixels;
    protected int heightPixels;

    protected String text;
    /** The shape's hyperlink (its address, text and cells), null when it has none. */
    protected CommentText linkedText;

    public byte[] drawingData;
    public byte[] imageBytes;
    public byte[] oleBytes;
    public boolean modified;
    public boolean grouped;
    public Rect2 linkInfo;

    public SheetShape(ShapeCollection shapes, int shapeType, ShapeCollection owner) {
        this.shapes = shapes;
        this.shapeType = shapeType;
        this.owner = owner;
    }

    protected ShapeEffects effects = new ShapeEffects();

    public ShapeEffects getEffects() {
        return effects;
    }

    public int getShapeType() {
        return shapeType;
    }

    public ShapeCollection getShapes() {
        return shapes;
    }

    /** The text of the shape and its formatting, or null for a shape without text. */
    public RichTextDocument textModel;
    /** The theme and font key of the text. */
    public ContextCache contextCache;
    /** The row and column data of the shape's cell-linked formatting. */
    public SheetState cellFormat;
    /** The cell link of the shape's text. */
    public ShapeAlignment textRun;
    /** The drawing records of the shape, made on first use. */
    protected DrawingContainer sheetData;

    public Workbook4 getWorkbook() {
        return shapes == null ? null : getShapes().getWorkbooks();
    }

    public Worksheet getWorksheet() {
        return shapes == null ? null : getShapes().getWorksheet();
    }

    /** The page setup (headers and footers) the shape prints with: that of the sheet it lies on. */
    public DialogSheet getDialogSheet() {
        Worksheet sheet = getWorksheet();
        return sheet == null ? null : sheet.getPageSetup();
    }

    public DrawingContainer getSheetData() {
        if (sheetData == null) {
            sheetData = new DrawingContainer(this, getShapes().getShapeStream());
        }
        return sheetData;
    }

    /** The geometry of the shape: a preset with adjust values, or a freeform path. */
    public Anchor anchor;

    /** The shape list that holds the shape (a group's or a chart's shapes). */
    public ShapeCollection getGroup() {
        return owner;
    }

    public Anchor getAnchor() {
        return anchor;
    }

    /** The style references (theme, fill, font) of the shape, or null. */
    public ContextCache getContext() {
        return contextCache;
    }

    /** The fill of the cell-linked formatting (mode 1), made first when create is set; null otherwise before it exists. */
    public ChartContext2 getFormatByMode(int mode, boolean create) {
        if (cellFormat == null) {
            if (!create) {
                return null;
            }
            getFormat();
        }
        return create ? cellFormat.getRowData() : cellFormat.rowData;
    }

    public ChartContext2 getShapeFormatter() {
        return getFormatByMode(1, true);
    }

    /** The property table of the shape's drawing records, or null before it has one. */
    public ShapeProperties getProperties() {
        return sheetData == null ? null : sheetData.primaryRecords;
    }

    /** Whether the shape's records end with a client text box (an 8-byte record with no data): true for a shape with text. */
    public boolean isSupportedType() {
        return textModel != null;
    }

    /** The shape's geometry adjust values (properties 327 to 335). */
    public IndexedPalette getFormatter() {
        return new IndexedPalette(this, getSheetData().getProperties());
    }

    public RichTextDocument getTextModel() {
        return textModel;
    }

    /** The fill (row data), line (column data), effects and text-body style of the shape, made on first use. */
    public SheetState getFormat() {
        if (cellFormat == null) {
            cellFormat = new SheetState(getWorkbook().getCellsWorkbook(), this);
        }
        return cellFormat;
    }

    /** The row and column data of the cell-linked formatting, which image settings load from. */
    public SheetState getLeftOffset() {
        return getFormat();
    }

    /** The drawing records of the shape, as ShapeFormat4 reads its properties from them. */
    public DrawingContainer getRecord() {
        return getSheetData();
    }

    /** Sets the drawing shape type of the shape record (201 for a host control). */
    public void setShapeOrder(int shapeType) {
        getSheetData().getDrawing().setValue(shapeType);
    }

    public boolean hasShapes() {
        return shapes != null && shapes.getCount() > 0;
    }

    /** The position of this shape in its list, or -1. */
    public int getIndexInList() {
        return shapes == null ? -1 : shapes.items.indexOf(this);
    }

    public int getZOrder() {
        return zOrder;
    }

    public void setZOrder(int zOrder) {
        this.zOrder = zOrder;
    }

    public int getShapeId() {
        return shapeId;
    }

    public int getFormatId() {
        return formatId;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setState(int state) {
        this.state = state;
    }

    // ---- grouping

    public SheetShape getParent() {
        return parent;
    }

    public GroupNode getParentShape() {
        return (GroupNode) parent;
    }

    public void setParent(SheetShape parent) {
        this.parent = parent;
        this.grouped = parent != null;
    }

    public boolean isChildShape() {
        return parent != null;
    }

    public boolean isGroupMember() {
        return parent != null;
    }

    public boolean isGroup() {
        return shapeType == 0;
    }

    public boolean isFirstInGroup() {
        return parent != null && parent.shapes != null && parent.shapes.getCount() > 0 && parent.shapes.get(0) == this;
    }

    /** The first type-19 shape of the list whose box holds this shape (ShapeSelector.getOverlappingShapes), or null. */
    public ShapeSelector findOverlappingGroup() {
        for (SheetShape shape : shapes) {
            if (shape instanceof ShapeSelector && ((ShapeSelector) shape).getOverlappingShapes().contains(this)) {
                return (ShapeSelector) shape;
            }
        }
        return null;
    }

    // ---- state

    public boolean isHidden() {
        return hidden;
    }

    public boolean isVisible() {
        return !hidden;
    }

    public boolean isDrawable() {
        return !hidden;
    }

    public boolean isPlaceholder() {
        return false;
    }

    /** Flipped left to right. */
    public boolean isHorizontal() {
        return flipHorizontal;
    }

    /** Flipped top to bottom. */
    public boolean isAutoSize() {
        return flipVertical;
    }

    public double getRotationDegrees() {
        return rotation;
    }

    public void setLocking(boolean locked) {
        this.locked = locked;
    }

    public boolean isLockedForEditing() {
        return locked;
    }

    public byte[] getDrawingData() {
        return drawingData;
    }

    public void setDrawingData(byte[] data) {
        this.drawingData = data;
    }

    public String getTextContent() {
        return text;
    }

    public CommentText getLinkedText() {
        return linkedText;
    }

    public boolean hasFormatting() {
        return text != null && !text.isEmpty();
    }

    public boolean isSingleLine() {
        return text == null || text.indexOf('\n') < 0;
    }

    // ---- placement: 0 free (pixels), 1 move with cells, 2 move and size with cells

    public int getPlacement() {
        return placement;
    }

    public void setPlacement(int placement) {
        this.placement = placement;
    }

    public void setPlacementType(int placement) {
        this.placement = placement;
    }

    public void setUpperLeftRow(int row) {
        upperLeftRow = row;
    }

    public void setLowerRightRow(int row) {
        lowerRightRow = row;
    }

    public int getTopRow() {
        return upperLeftRow;
    }

    public int getFirstRow() {
        return upperLeftRow;
    }

    /** Offset of the upper-left corner inside its row. */
    public int getBottomPixel() {
        return upperLeftRowOffset;
    }

    public int getTopEdge() {
        return upperLeftRowOffset;
    }

    public int getLeftColumn() {
        return upperLeftColumn;
    }

    /** Offset of the upper-left corner inside its column. */
    public int getLeftColumnOffset() {
        return upperLeftColumnOffset;
    }

    public int getLeftEdge() {
        return upperLeftColumnOffset;
    }

    public int getTopCell() {
        return lowerRightRow;
    }

    public int getLastRow() {
        return lowerRightRow;
    }

    /** Offset of the lower-right corner inside its row. */
    public int getBottomY() {
        return lowerRightRowOffset;
    }

    public int getTopCoord() {
        return lowerRightRowOffset;
    }

    public int getBottomEdge() {
        return lowerRightRowOffset;
    }

    public int getLeftCell() {
        return lowerRightColumn;
    }

    public int getLastColumn() {
        return lowerRightColumn;
    }

    /** Offset of the lower-right corner inside its column. */
    public int getTopY() {
        return lowerRightColumnOffset;
    }

    public int getRightEdge() {
        return lowerRightColumnOffset;
    }

    /** Top of the shape in pixels. */
    public int getLeftPixel() {
        return topPixels;
    }

    /** Left of the shape in pixels. */
    public int getLeftOffsetPixels() {
        return leftPixels;
    }

    public int getLeft() {
        return leftPixels;
    }

    public int getTop() {
        return topPixels;
    }

    /** The shape's width in pixels (as getWidthPixels). */
    public int getWidth() {
        return widthPixels;
    }

    /** The shape's height in pixels (as getHeightPixels). */
    public int getHeight() {
        return heightPixels;
    }

    public int getWidthPixels() {
        return widthPixels;
    }

    public int getHeightPixels() {
        return heightPixels;
    }

    public void setWidthPixels(int widthPixels) {
        this.widthPixels = widthPixels;
    }

    public void setHeightPixels(int heightPixels) {
        this.heightPixels = heightPixels;
    }

    public int getTotalWidth() {
        return widthPixels;
    }

    /** Anchors the shape: upper-left cell with its offsets, then the lower-right cell. */
    public void setPositionAndSize(int row1, int column1, int rowOffset1, int columnOffset1, int row2, int column2) {
        upperLeftRow = row1;
        upperLeftColumn = column1;
        upperLeftRowOffset = rowOffset1;
        upperLeftColumnOffset = columnOffset1;
        lowerRightRow = row2;
        lowerRightColumn = column2;
        modified = true;
    }

    /** Anchors the upper-left cell with its row offset and sets the size in pixels. */
    public void setPosition(int row, int column, int rowOffset, int height, int width) {
        upperLeftRow = row;
        upperLeftColumn = column;
        upperLeftRowOffset = rowOffset;
        heightPixels = height;
        widthPixels = width;
        modified = true;
    }

    /** Places the shape at left/top with the given size, in pixels; the unit and flag are kept for the anchor writers. */
    public void setRect(int unit, boolean keepAnchor, double left, double top, double width, double height) {
        leftPixels = (int) Math.round(left);
        topPixels = (int) Math.round(top);
        widthPixels = (int) Math.round(width);
        heightPixels = (int) Math.round(height);
        modified = true;
    }

    public boolean hasCoordinates() {
        return widthPixels != 0 || heightPixels != 0;
    }

    public boolean hasCustomBounds() {
        return placement == 0;
    }

    /** {left, top, width, height} in pixels; with inCells, {column, row, lower-right column, lower-right row}. */
    public double[] getCoordinates(boolean inCells) {
        if (inCells) {
            return new double[] {upperLeftColumn, upperLeftRow, lowerRightColumn, lowerRightRow};
        }
        return new double[] {leftPixels, topPixels, widthPixels, heightPixels};
    }

    public double[] getSizeAndPosition() {
        return getCoordinates(false);
    }

    /** Moves the anchor when count rows (or columns) are inserted at index, or removed for a negative count. */
    public void shiftRows(int index, int count, Worksheet sheet, boolean rows) {
        if (rows) {
            if (upperLeftRow >= index) {
                upperLeftRow = Math.max(index, upperLeftRow + count);
            }
            if (lowerRightRow >= index) {
                lowerRightRow = Math.max(index, lowerRightRow + count);
            }
        } else {
            shiftColumns(index, count, sheet, true);
        }
    }

    public void shiftColumns(int index, int count, Worksheet sheet, boolean columns) {
        if (columns) {
            if (upperLeftColumn >= index) {
                upperLeftColumn = Math.max(index, upperLeftColumn + count);
            }
            if (lowerRightColumn >= index) {
                lowerRightColumn = Math.max(index, lowerRightColumn + count);
            }
        } else {
            shiftRows(index, count, sheet, true);
        }
    }

    /** Takes the type-independent state of another shape. */
    public void copyFrom(SheetShape source, CopyOptions options) {
        zOrder = source.zOrder;
        placement = source.placement;
        flags = source.flags;
        formatId = source.formatId;
        hidden = source.hidden;
        flipHorizontal = source.flipHorizontal;
        flipVertical = source.flipVertical;
        locked = source.locked;
        rotation = source.rotation;
        upperLeftRow = source.upperLeftRow;
        upperLeftRowOffset = source.upperLeftRowOffset;
        upperLeftColumn = source.upperLeftColumn;
        upperLeftColumnOffset = source.upperLeftColumnOffset;
        lowerRightRow = source.lowerRightRow;
        lowerRightRowOffset = source.lowerRightRowOffset;
        lowerRightColumn = source.lowerRightColumn;
        lowerRightColumnOffset = source.lowerRightColumnOffset;
        topPixels = source.topPixels;
        leftPixels = source.leftPixels;
        widthPixels = source.widthPixels;
        heightPixels = source.heightPixels;
        text = source.text;
        linkedText = source.linkedText;
        drawingData = source.drawingData == null ? null : source.drawingData.clone();
        imageBytes = source.imageBytes == null ? null : source.imageBytes.clone();
        oleBytes = source.oleBytes == null ? null : source.oleBytes.clone();
        linkInfo = source.linkInfo;
    }
}
