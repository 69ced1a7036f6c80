package app.chart;

import app.biff.util.IdentifierCheck;
import app.util.collections.ListUtils;

public class StyleList extends ItemList11<CellFormat3> {
    public Workbook4 styleOwner;

    public StyleList(Workbook4 workbook2) {
        this.styleOwner = workbook2;
    }

    /**
     * Appends without checking for duplicates and returns the new index.
     */
    public int addStyle(CellFormat3 cellFormat3) {
        ListUtils.addAndIndex(this.items, cellFormat3);
        return getCount() - 1;
    }

    public CellFormat3 getStyle(int i) {
        return this.items.get(i);
    }

    /**
     * Compares the two fonts attribute by attribute; names and schemes go through
     * IdentifierCheck.areEqual.
     */
    public final boolean sameCell(Cell2 cell2, Cell2 cell22) {
        return cell2.getColor().isSameAs(cell22.getColor()) && cell2.getWeight() == cell22.getWeight() && IdentifierCheck.areEqual(cell2.getName(), cell22.getName()) && cell2.isItalic() == cell22.isItalic() && cell2.isStrikeout() == cell22.isStrikeout() && cell2.getUnderline() == cell22.getUnderline() && IdentifierCheck.areEqual(cell2.getScheme(), cell22.getScheme()) && cell2.isOutline() == cell22.isOutline() && cell2.getFamily() == cell22.getFamily() && cell2.isShadow() == cell22.isShadow();
    }

    /**
     * Only sides 4, 8, 1 and 2 are compared.
     */
    public final boolean sameBorders(CellFormat3 cellFormat3, CellFormat3 cellFormat32) {
        BorderSet j = cellFormat3.getBorders();
        BorderSet j2 = cellFormat32.getBorders();
        return j.getSide(4).matches(j2.getSide(4)) && j.getSide(8).matches(j2.getSide(8)) && j.getSide(1).matches(j2.getSide(1)) && j.getSide(2).matches(j2.getSide(2));
    }

    /**
     * Reuses an entry only for a format from this same workbook that is either the same object or
     * matches in owner, settings, font and borders. Otherwise a copy bound to this workbook is
     * appended, so the caller's object is never stored.
     */
    public int findOrAddStyle(CellFormat3 cellFormat3) {
        if (cellFormat3.getWorkbook() == this.styleOwner) {
            int size = this.items.size();
            for (int i = 0; i < size; i++) {
                CellFormat3 cellFormat32 = this.items.get(i);
                if (cellFormat3 == cellFormat32 || (cellFormat3.owner == cellFormat32.owner && cellFormat3.hasSameSettings(cellFormat32) && sameCell(cellFormat3.getFont(), cellFormat32.getFont()) && sameBorders(cellFormat3, cellFormat32))) {
                    return i;
                }
            }
        }
        CellFormat3 cellFormat33 = new CellFormat3(this.styleOwner);
        cellFormat33.copyFrom(cellFormat3);
        ListUtils.addAndIndex(this.items, cellFormat33);
        return this.items.size() - 1;
    }

    @Override
    public CellFormat3 get(int i) {
        return getStyle(i);
    }
}
