/*
 * Carries a sheet's protection as plain public fields with one setter each, so a reader can fill
 * it flag by flag in any order. No method here checks, hashes or combines the values; each boolean
 * starts false and the hash starts at 0 until set.
 */
package app.chart;

/** The protection of a sheet: the password hash, whether the sheet is locked, and what users may still do. */
public class SheetProtection {
    /**
     * Stored exactly as the caller passes it; nothing in this class computes or verifies a hash.
     */
    public int passwordHash;
    public boolean locked;
    /**
     * From here down each field is an independent flag; setting one never changes another.
     */
    public boolean objects;
    public boolean scenarios;
    public boolean formatCells;
    public boolean formatColumns;
    public boolean formatRows;
    public boolean insertColumns;
    public boolean insertRows;
    public boolean insertHyperlinks;
    public boolean deleteColumns;
    public boolean deleteRows;
    public boolean selectLockedCells;
    public boolean sort;
    public boolean autoFilter;
    public boolean pivotTables;
    public boolean selectUnlockedCells;

    /**
     * Each setter only assigns its own field and returns nothing, so the calls cannot be chained
     * and their order does not matter.
     */
    public void setPasswordHash(int passwordHash) { this.passwordHash = passwordHash; }
    public void setLocked(boolean locked) { this.locked = locked; }
    public void setObjects(boolean objects) { this.objects = objects; }
    public void setScenarios(boolean scenarios) { this.scenarios = scenarios; }
    public void setFormatCells(boolean formatCells) { this.formatCells = formatCells; }
    public void setFormatColumns(boolean formatColumns) { this.formatColumns = formatColumns; }
    public void setFormatRows(boolean formatRows) { this.formatRows = formatRows; }
    public void setInsertColumns(boolean insertColumns) { this.insertColumns = insertColumns; }
    public void setInsertRows(boolean insertRows) { this.insertRows = insertRows; }
    public void setInsertHyperlinks(boolean insertHyperlinks) { this.insertHyperlinks = insertHyperlinks; }
    public void setDeleteColumns(boolean deleteColumns) { this.deleteColumns = deleteColumns; }
    public void setDeleteRows(boolean deleteRows) { this.deleteRows = deleteRows; }
    public void setSelectLockedCells(boolean selectLockedCells) { this.selectLockedCells = selectLockedCells; }
    public void setSort(boolean sort) { this.sort = sort; }
    public void setAutoFilter(boolean autoFilter) { this.autoFilter = autoFilter; }
    public void setPivotTables(boolean pivotTables) { this.pivotTables = pivotTables; }
    public void setSelectUnlockedCells(boolean selectUnlockedCells) { this.selectUnlockedCells = selectUnlockedCells; }
}
