/*
 * Keeps a list of ReferenceData entries for a SheetShape together with the largest row and column
 * their points reach. The constructor seeds rowLimit and colLimit from properties 323 and 322 of
 * the owner's sheet data. applyLimits then registers the list with that sheet data and copies both
 * limits onto every entry. computeLimits rebuilds the limits from the points and clears valid on
 * out-of-range coordinates, but it does not push them to the entries, so applyLimits must follow
 * it for entries to see new values.
 */
package app.chart;

import app.util.collections.ListUtils;
import java.util.Iterator;

public class CellRangeList2 extends ItemList11<ReferenceData> {
    /**
     * Largest column seen. It is zero when property 322 is absent, and after computeLimits on a
     * list with no points.
     */
    public long colLimit = 0L;
    /**
     * Starts true, and only computeLimits changes it, always to false; nothing here sets it back.
     */
    public boolean valid = true;
    public long rowLimit = 0L;
    public SheetShape owner;

    public CellRangeList2(SheetShape sheetObject) {
        this.owner = sheetObject;
        // Both properties are cast to Integer, so a stored value of another type throws
        // ClassCastException.
        IndexedValue rowValue = sheetObject.getSheetData().getProperties().find(323);
        if (rowValue != null) {
            this.rowLimit = ((Integer) rowValue.getValue()).intValue();
        }
        IndexedValue colValue = this.owner.getSheetData().getProperties().find(322);
        if (colValue != null) {
            this.colLimit = ((Integer) colValue.getValue()).intValue();
        }
        applyLimits();
    }

    public int getTotalSize() {
        int i = 0;
        for (int i2 = 0; i2 < getCount(); i2++) {
            i += get(i2).getSize();
        }
        return i;
    }

    public int addEntry(ReferenceData entry) {
        ListUtils.addAndIndex(this.items, entry);
        // The returned index is the last position, which is the new entry only if addAndIndex
        // appends to the end.
        return this.items.size() - 1;
    }

    public void addAll(CellRangeList2 shapeReferences) {
        Iterator<ReferenceData> it = ((Iterable<ReferenceData>) shapeReferences).iterator();
        while (it.hasNext()) {
            ReferenceData next = it.next();
            // Each source entry is copied into a new ReferenceData, so later edits to this list's
            // entries do not reach the source list.
            ReferenceData referenceData = new ReferenceData();
            referenceData.copyFrom(next);
            addEntry(referenceData);
        }
    }

    public void computeLimits() {
        this.rowLimit = 0L;
        this.colLimit = 0L;
        for (int i = 0; i < getCount(); i++) {
            ReferenceData reference = get(i);
            for (int i2 = 0; i2 < reference.getSegments().getCount(); i2++) {
                PointList points = reference.getSegments().get(i2).getPoints();
                if (points.getCount() > 0) {
                    for (int i3 = 0; i3 < points.getCount(); i3++) {
                        ReferencePoint point = points.get(i3);
                        // Any coordinate outside 0..65535 clears valid, but the point still counts
                        // toward the maximum; for example, a column of 70000 becomes colLimit.
                        if (point.getColumn() > 65535 || point.getColumn() < 0 || point.getRow() > 65535 || point.getRow() < 0) {
                            this.valid = false;
                        }
                        if (point.getColumn() > this.colLimit) {
                            this.colLimit = point.getColumn();
                        }
                        if (point.getRow() > this.rowLimit) {
                            this.rowLimit = point.getRow();
                        }
                    }
                }
            }
        }
    }

    public final void applyLimits() {
        this.owner.getSheetData().setReferences(this);
        for (int i = 0; i < getCount(); i++) {
            ReferenceData reference = get(i);
            reference.maxColumn = this.colLimit;
            reference.maxRow = this.rowLimit;
        }
    }

    @Override
    public ReferenceData get(int i) {
        return this.items.get(i);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }
}
