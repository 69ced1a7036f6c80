/*
 * Wraps one row's node in a sheet's cell table. It reads and writes the row's header bits (height,
 * hidden, custom format, custom height, outline level and style index) through static NodeStream
 * and CellValue helpers, and it reaches cells through a cell store chosen at construction. Style
 * changes and clearing the row mark the change tracker dirty, invalidate the store and mark the
 * sheet modified. A negative node position marks a removed row, and checkNotRemoved throws for it
 * before iteration, get, getCellAt and isEmpty.
 */
package app.chart;

import com.aspose.cells.CellsException;

import java.util.Iterator;

public class Row2 implements Iterable {
    public CalcContext sheet;
    public RowCollection parent;
    public NodeStream rowData;
    public RowCellStore cellStore;

    public Row2(CalcContext sheet, RowCollection parent, NodeStream rowData, boolean useCompactStore) {
        this.sheet = sheet;
        this.parent = parent;
        this.rowData = rowData;

        // choose cell storage strategy
        if (sheet.isRecalcOnRead()) {
            // Sheets that recalculate on read always use AlternateCellStore and ignore
            // useCompactStore.
            this.cellStore = new AlternateCellStore(this);
        } else {
            this.cellStore = useCompactStore ? new CompactCellStore(5, this) : new DefaultCellStore(this);
        }
    }

    public static double readHeight(TreeBuilder mt, int nodeIndex) {
        // Heights are stored in twentieths of a point, so 300 gives 15.0.
        return (double) mt.countAt(nodeIndex) / 20.0d;
    }

    public static CellFormat3 readStyle(CalcContext sheet, NodeStream rowData) {
        // The custom-format bit decides whether the row has its own style. Without it the
        // workbook's default style is returned and the depth field is not read.
        boolean hasCustomStyle = readCollapsed(rowData);
        Workbook4 workbook = sheet.getWorkbook().getWorkbookData();
        if (!hasCustomStyle) {
            return workbook.getDefaultStyle();
        }
        int styleIndex = rowData.getDepth();
        return workbook.getStyles().getByIndex(styleIndex);
    }

    public static void writeHeight(CalcContext sheet, NodeStream rowData, double height) {
        // Reads the header into a new CellValue, edits it and writes it back with putBits.
        CellValue header = rowData.setBits(new CellValue(), 5);
        // A height of 0 or less sets the zero-height flag and stores 0. Otherwise the value is
        // rounded half up to twips, so 12.78 gives 255.6 + 0.5, which is 256. Values above about
        // 1638 points wrap when cast to short.
        if (height <= 0.0d) {
            header.setZeroHeight(true);
            header.height = 0;
        } else {
            header.height = (short) ((height * 20.0d) + 0.5d);
        }
        // Writing a height clears the header's customized flag in both branches.
        header.setCustomized(false);
        rowData.putBits(header, 5);
    }

    public static void writeStyleIndex(NodeStream rowData, int styleIndex) {
        // -1 selects 15 and leaves the custom-format bit alone. Any other index is selected and
        // sets that bit, so that readStyle and readIndex use it.
        if (styleIndex == -1) {
            rowData.selectAt(15);
        } else {
            rowData.selectAt(styleIndex);
            writeCollapsed(rowData, true);
        }
    }

    public static void writeHidden(NodeStream rowData, boolean isHidden) {
        byte value = rowData.getByte(0);
        rowData.setByte(0, CellValue.applyZeroHeightFlag(value, isHidden));
    }

    public static boolean readHidden(NodeStream rowData) {
        byte value = rowData.getByte(0);
        return CellValue.hasZeroHeightFlag(value);
    }

    public static int readOutlineLevel(TreeBuilder mt, int nodeIndex) {
        CellValue header = mt.readBits(nodeIndex, new CellValue(), 5);
        // A zero-height row reports level 0; otherwise the stored height field is returned as the
        // level.
        if (header.isZeroHeight()) {
            return 0;
        }
        return header.height;
    }

    public static void writeOutlineLevel(NodeStream rowData, int level) {
        // A level of 0 or less stores no level and instead sets the zero-height flag through
        // writeHidden.
        if (level > 0) {
            CellValue header = rowData.setBits(new CellValue(), 5);
            header.setZeroHeight(false);
            header.height = (short) level;
            rowData.putBits(header, 5);
        } else {
            writeHidden(rowData, true);
        }
    }

    public static void writeCollapsed(NodeStream rowData, boolean isCollapsed) {
        byte value = rowData.getByte(0);
        rowData.setByte(0, CellValue.applyCustomFormatFlag(value, isCollapsed));
    }

    public static boolean readCollapsed(NodeStream rowData) {
        byte value = rowData.getByte(0);
        return CellValue.hasCustomFormatFlag(value);
    }

    /**
     * Keeps the height fitting gave the row: a row of a sheet whose rows fit themselves (autoHeight)
     * stays without a height of its own, any other row keeps the fitted height as its own.
     */
    public static void commit(NodeStream rowData, boolean autoHeight) {
        writeCustomHeight(rowData, !autoHeight);
        if (rowData instanceof CellRow) {
            ((CellRow) rowData).commit();
        }
    }

    public static void writeCustomHeight(NodeStream rowData, boolean hasCustomHeight) {
        byte value = rowData.getByte(0);
        rowData.setByte(0, CellValue.applyCustomHeightFlag(value, hasCustomHeight));
    }

    public static boolean isCustomHeight(NodeStream rowData) {
        return (rowData.getByte(0) & CellValue.CUSTOM_HEIGHT) != 0;
    }

    public static int readIndex(NodeStream rowData) {
        // Without the custom-format bit the row has no own style and -1 is returned, the same
        // value writeStyleIndex takes as none.
        if (!readCollapsed(rowData)) {
            return -1;
        }
        return rowData.getDepth();
    }

    public static double readPointHeight(NodeStream rowData) {
        CellValue header = rowData.setBits(new CellValue(), 5);
        // Zero-height rows read as 0 points whatever height is stored.
        if (header.isZeroHeight()) {
            return 0.0d;
        }
        return ((double) header.height) / 20.0d;
    }

    public int getCellCount() {
        return this.rowData.size();
    }

    public Cell getCell(int colIndex) {
        return this.cellStore.find(colIndex);
    }

    public Cell getCellOrCreate(int colIndex, boolean forCellRef, boolean applyStyle) {
        return this.cellStore.get(colIndex, forCellRef, applyStyle);
    }

    public Cell findCell(RowCollection parentRows, int colIndex, boolean requireExisting, boolean autoCreate, boolean forCellRef) {
        Cell cell = getCellOrCreate(colIndex, requireExisting, forCellRef);
        // Column style is applied only when auto-creating and the cell's style index is still -1.
        if (autoCreate && cell != null && cell.data.styleIndex == -1) {
            parentRows.applyColumnStyle(cell, this);
        }
        return cell;
    }

    public Cell createCell(RowCollection parentRows, int colIndex, int totalCols, boolean applyStyle, boolean forceIndex) {
        Cell cell = this.cellStore.create(colIndex, totalCols, false, forceIndex);
        if (applyStyle) {
            parentRows.applyColumnStyle(cell, this);
        }
        return cell;
    }

    public void setLevel(byte level) {
        NodeStream data = this.rowData;
        // level & 0xff maps a negative byte into 0–255, so (byte) -1 becomes 255.
        data.setByte(0, CellValue.applyOutlineLevel(data.getByte(0), level & 0xff));
    }

    /** Sets the height in twips (twentieths of a point), as CalcContext.setRowHeightPoints passes it. */
    public void setHeight(int twips) {
        // For example, 300 twips becomes 15.0 points before the shared rounding in writeHeight.
        writeHeight(this.sheet, this.rowData, twips / 20.0d);
    }

    /** Sets the height in points (RowLayout adds to getHeight). */
    public void setHeight(double height) {
        writeHeight(this.sheet, this.rowData, height);
    }

    public void setColumnStyle(int columnIndex, int styleIndex) {
        setCellStyle(this.rowData.resolveColumn(columnIndex), styleIndex);
    }

    public void copyFrom(Row2 other) {
        CellValue header = new CellValue();
        CellValue source = other.rowData.setBits(header, 15);
        // setBits may return an object other than the one passed in. In that case its fields are
        // copied into header, so that header is what gets written back.
        if (source != header) {
            header.copyFrom(source);
        }
        // A style index only has meaning within its own workbook. When the source row has a custom
        // format and belongs to another workbook, this workbook's index for the source style is
        // looked up. Otherwise the source's depth is copied unchanged.
        int newStyle = other.hasCustomFormat() && getSheetSettings().getWorkbookData() != other.getSheetSettings().getWorkbookData()
                ? getSheetSettings().getWorkbookData().getStyleIndex(other.getStyle())
                : other.rowData.getDepth();
        header.depth = newStyle;
        this.rowData.putBits(header, 13);
    }

    public void setHidden(boolean hidden) {
        NodeStream data = this.rowData;
        data.setByte(0, CellValue.applyHiddenFlag(data.getByte(0), hidden));
    }

    public Cell getCellNoCreate(int colIndex) {
        return getCellOrCreate(colIndex, false, true);
    }

    public void checkNotRemoved() {
        // clearRow sets the position to -1, which this check treats as removed.
        if (this.rowData.getPosition() < 0) {
            throw new CellsException(7, "Row has been removed: " + this.rowData.getIndex());
        }
    }

    public void setCellStyle(int colIndex, int styleIndex) {
        // Marks the tracker dirty before writing, then invalidates the cell store and marks the
        // sheet modified, the same order clearRow uses.
        getSheetSettings().getChangeTracker().markDirty();
        this.rowData.setStyleAt(colIndex, styleIndex);
        this.cellStore.invalidate();
        this.sheet.markModified();
    }

    public void setCollapsed(boolean collapsed) {
        NodeStream data = this.rowData;
        data.setByte(0, CellValue.applyCustomHeightFlag(data.getByte(0), collapsed));
    }

    public boolean isSameRow(Row2 other) {
        if (other == this) {
            return true;
        }
        // Rows match when they belong to the same sheet and share either the node or the node
        // index.
        return this.sheet == other.sheet && (this.rowData == other.rowData || this.rowData.getIndex() == other.rowData.getIndex());
    }

    public int peekCell(int index) {
        return this.cellStore.peek(index);
    }

    public void clearRow() {
        getSheetSettings().getChangeTracker().markDirty();
        this.sheet.markModified();
        this.cellStore.invalidate();
        this.rowData.setPosition(-1);
    }

    public void setCustomFlag(boolean value) {
        NodeStream data = this.rowData;
        data.setByte(0, CellValue.applyCustomFormatFlag(data.getByte(0), value));
    }

    public int getRowIndex() {
        return readIndex(this.rowData);
    }

    public void setStyleIndex(int styleIndex) {
        writeStyleIndex(this.rowData, styleIndex);
    }

    /** The row fits its height to its cells (no height of its own), as commit keeps it. */
    public void setAutoHeight(boolean autoHeight) {
        writeCustomHeight(this.rowData, !autoHeight);
    }

    public void setHiddenFlag(boolean value) {
        NodeStream data = this.rowData;
        data.setByte(0, CellValue.applyZeroHeightFlag(data.getByte(0), value));
    }

    public void setOutline(int outlineValue) {
        // Only the low 16 bits are kept, so 65537 becomes 1.
        writeOutlineLevel(this.rowData, 65535 & outlineValue);
    }

    public boolean isCustomFormat() {
        return CellValue.hasCustomFormatFlag(this.rowData.getByte(0));
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof Row2)) {
            return false;
        }
        return isSameRow((Row2) other);
    }

    public byte getLevelByte() {
        return getLevel();
    }

    public Cell getCellAt(int heightValue) {
        checkNotRemoved();
        return getCell(this.rowData.resolveColumn(heightValue));
    }

    public int getMaxColumn() {
        return this.rowData.getIndex();
    }

    public Cell getCellForRef(int colIndex) {
        return getCellOrCreate(colIndex, true, false);
    }

    public Cell get(int index) {
        checkNotRemoved();
        return getCellOrCreate(index, false, true);
    }

    public double getHeight() {
        return readPointHeight(this.rowData);
    }

    public byte getLevel() {
        return (byte) CellValue.getOutlineLevel(this.rowData.getByte(0));
    }

    public CellFormat3 getStyle() {
        return readStyle(this.sheet, this.rowData);
    }

    @Override // java.lang.Iterable
    public Iterator iterator() {
        checkNotRemoved();
        return new RowCellIterator(this);
    }

    public boolean isEmpty() {
        checkNotRemoved();
        // A row with no cells is empty without any scan.
        if (this.rowData.size() == 0) {
            return true;
        }
        CellContentChecker visitor = new CellContentChecker();
        IntCursor cursor = this.rowData.cursor();
        while (true) {
            // The cursor returns a negative column once it is done. The row is non-empty at the
            // first cell that CellContentChecker reports as having content.
            int colIndex = cursor.next();
            if (colIndex >= 0) {
                if (visitor.hasContent(this.rowData, colIndex)) {
                    return false;
                }
            } else {
                return true;
            }
        }
    }

    public boolean isHiddenFlag() {
        return CellValue.hasZeroHeightFlag(this.rowData.getByte(0));
    }

    public boolean hasCustomFormat() {
        return isCustomFormat();
    }

    public Worksheet getSheetSettings() {
        return this.sheet.getWorkbook();
    }

    public int getLastCellIndex() {
        if (getCellCount() == 0) {
            // An empty row returns 0, the same value a row whose last cell is in column 0 returns.
            return 0;
        }
        // The cast requires the node to be a CellRow; any other NodeStream throws
        // ClassCastException here.
        CellRow cellRow = (CellRow) this.rowData;
        return cellRow.getColumn(cellRow.findNext(-1, true));
    }

    public static int defaultStyleOf(NodeStream rowData) {
        return readIndex(rowData);
    }

    public static double heightOf(TreeBuilder mt, int nodeIndex) {
        return readHeight(mt, nodeIndex);
    }

    public void setZeroHeight(boolean value) {
        setHiddenFlag(value);
    }

    public boolean isHidden() {
        return isHiddenFlag();
    }

    public void setUnsynced(boolean hidden) {
        setHidden(hidden);
    }

    public void setFormatted(boolean value) {
        setCustomFlag(value);
    }

    public void clearCells() {
        clearRow();
    }

    public int cellCount() {
        return getCellCount();
    }

    public Cell insertCell(RowCollection parentRows, int colIndex, int totalCols, boolean applyStyle, boolean forceIndex) {
        return createCell(parentRows, colIndex, totalCols, applyStyle, forceIndex);
    }

    /** The position of the cell in column colIndex, or -(insertion point) - 1. */
    public int indexOfCell(int colIndex) {
        return this.rowData.search(colIndex);
    }

    /** The cell at position, read from its record. */
    public Cell cellView(int position) {
        return new Cell(this, position);
    }

    /** The cell at position in this row. */
    public Cell cellAt(int position) {
        return getCell(this.rowData.getColumn(position));
    }

    public void removeCells(int position, int count) {
        this.rowData.removeRange(position, count);
        // The store is invalidated after the range is removed, as setCellStyle does after a style
        // change.
        this.cellStore.invalidate();
    }

    /** Finds this row's node again after the table changed, as inserting rows may move it. */
    public void refresh() {
        int position = this.parent.cells.findFirst(this.rowData.getRowIndex());
        // When no node matches the row index, the old node is kept.
        if (position > -1) {
            this.rowData = this.parent.cells.childAt(position);
        }
    }
}
