/*
 * Sheet-level state on top of SheetObject2: a page order code, frozen and selected flags, four
 * offsets and an optional pivot cache. The pivot cache is created lazily or deep-copied from
 * another sheet. copyFrom brings these fields across and may hide the copy, and setVisibleState
 * changes the code along with the visible, printable and enabled flags.
 */
package app.chart;

import java.util.ArrayList;

public class SheetRecord extends SheetObject2 {

    public IndexedEntryList2 pivotCache;

    public int visibleState = 1;

    /**
     * Starts at 3; setVisibleState and copyFrom store their code here.
     */
    public int pageOrder = 3;

    public ArrayList children = new ArrayList();

    public int leftOffset = 0;
    public int columnOffset = 0;
    public int rowOffset = 0;
    public int topOffset = 0;
    public boolean frozen = false;
    public boolean selected = false;
    public boolean selectedSet = false;

    public SheetRecord(ChartContainer cont2) {
        super(cont2);
        // autoSize comes from the container's defaults only when the container has defaults.
        if (cont2.getDefaults() != null) {
            autoSize = cont2.getDefaults().isAutoSize();
        }
        setIndex(2);
    }

    public int getColumnOffset() {
        return columnOffset;
    }

    public int getRowOffset() {
        return rowOffset;
    }

    public int getTopOffset() {
        return topOffset;
    }

    public IndexedEntryList2 getPivotCache() {
        return pivotCache;
    }

    public boolean isFrozen() {
        return frozen;
    }

    public void clearPivotCache() {
        pivotCache = null;
    }

    public int getLeftOffset() {
        return leftOffset;
    }

    public void copyFrom(SheetRecord sheet, CopyOptions options) {
        super.copyFrom(sheet, options);
        pageOrder = sheet.pageOrder;
        // When copying from source type 1 to a different target type, an unselected sheet is
        // forced to code 7 and made invisible, unprintable and disabled.
        if (options.getSourceType() != options.getTargetType() && !sheet.selected && options.getSourceType() == 1) {
            pageOrder = 7;
            visible = false;
            printable = false;
            enabled = false;
        }
        frozen = sheet.frozen;
        // A missing or empty source cache leaves this sheet's current cache in place rather than
        // clearing it.
        if (sheet.pivotCache != null && sheet.pivotCache.getCount() != 0) {
            pivotCache = new IndexedEntryList2(getOwner());
            pivotCache.copyFrom(sheet.pivotCache);
        }
        selected = sheet.selected;
        selectedSet = sheet.selectedSet;
        leftOffset = sheet.leftOffset;
        columnOffset = sheet.columnOffset;
        rowOffset = sheet.rowOffset;
        topOffset = sheet.topOffset;
    }

    public IndexedEntryList2 ensurePivotCache() {
        // The cache is created on first request and reused afterwards.
        if (pivotCache == null) {
            pivotCache = new IndexedEntryList2(getOwner());
        }
        return pivotCache;
    }

    public ArrayList getChildren() {
        return children;
    }

    public int getPageOrder() {
        return pageOrder;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setFrozen(boolean freeze) {
        frozen = freeze;
    }

    public void setSelected(boolean val) {
        selected = val;
        // selectedSet records that selection was set explicitly, even when set to false.
        selectedSet = true;
    }

    public void setPageOrder(int pageOrder) {
        this.pageOrder = pageOrder;
    }

    public void setLeftOffset(int leftOffset) {
        this.leftOffset = leftOffset;
    }

    public void setColumnOffset(int colOffset) {
        columnOffset = colOffset;
    }

    public void setRowOffset(int rowOffset) {
        this.rowOffset = rowOffset;
    }

    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
    }

    public void setVisibleState(int state) {
        // Code 7 freezes the sheet when the previous code was 1, 3 or 4 and marks the owner
        // modified. Any other code makes the sheet visible, printable and enabled. The test reads
        // pageOrder before it is overwritten.
        if (state == 7) {
            if (pageOrder == 4 || pageOrder == 3 || pageOrder == 1) {
                frozen = true;
            }
            getOwner().setModified(true);
        } else {
            setVisible(true);
            setPrintable(true);
            setEnabled(true);
        }
        pageOrder = state;
    }
}
