/*
 * Presents a workbook's format collection through the SheetLookup interface. Indexes below the
 * count captured at construction map directly to stored formats. The index equal to that count is
 * an extra in-memory pending slot, which appendSheet and indexOfWithOptions only fill. Formats
 * added to the workbook after construction are not seen, because the count never changes.
 */
package app.chart;

public class SheetCollection implements SheetLookup {

    public int sheetCount;

    public NumberFormatter workbook;

    public CellFormat3 pendingSheet;

    public SheetCollection(RefIndexRemapper workbook) {
        this.workbook = (NumberFormatter)workbook.workbook.getModel().getFormats();
        sheetCount = this.workbook.getCount();
    }

    @Override
    public int indexOfWithOptions(CellFormat3 sourceSheet, CopyOptions options) {
        return appendSheet(sourceSheet);
    }

    /**
     * Out-of-range indexes fall back to entry 15.
     */
    @Override
    public CellFormat3 getSheetAt(int index) {
        // Example with a count of 20: index 20 returns the pending sheet, 5 returns format 5, and
        // -1 or 21 return format 15.
        if ((index == sheetCount)) {
            return pendingSheet;
        }

        if ((index <= -1) || (index >= sheetCount)) {
            return workbook.getFormat(15);
        }

        CellFormat3 s = workbook.getFormat(index);
        return s;
    }

    @Override
    public CellFormat3 getSheetOrNull(int index) {
        if ((index == sheetCount)) {
            return pendingSheet;
        }

        // Unlike getSheetAt, index 15 and indexes past the pending slot give null here instead of
        // falling back.
        if ((index < 0)  || (index == 15) || (index > sheetCount)) {
          return null;
        }

        CellFormat3 s = workbook.getFormat(index);
        return s;
    }

    @Override
    public void setSheetAt(int index, CellFormat3 sheet) {
        // Index equal to the count replaces the pending sheet, smaller indexes write into the
        // workbook, and larger ones are dropped.
        if ((index == sheetCount)) {
            pendingSheet = sheet;
        }
        if (index < sheetCount) {
            workbook.setFormat(index, sheet);
        }
    }

    @Override
    public CellFormat3 getSheetByName(String name) {
        CellFormat3 s = workbook.findByName(name);
        return s;
    }

    @Override
    public int indexOf(CellFormat3 s1) {
        return -1;
    }

    @Override
    public int getCount2() {
        // Counts the pending slot as one extra entry.
        return sheetCount + 1;
    }

    @Override
    public boolean isReadOnly() {
        return false;
    }

    @Override
    public int appendSheet(CellFormat3 sourceSheet) {
        // Overwrites any earlier pending sheet and always returns the same index, the count.
        pendingSheet = sourceSheet;
        return sheetCount;
    }
}
