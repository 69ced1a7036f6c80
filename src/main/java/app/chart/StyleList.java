/*
 * Keeps the cell formats of one workbook as an indexed list. findOrAddStyle returns the index of a
 * matching entry when the style belongs to that workbook. Otherwise it appends a copy bound to
 * that workbook and returns the new last index. An entry matches by identity, or by same owner,
 * same settings, same font and same four border sides.
 */
package app.chart;

import app.biff.util.IdentifierCheck;
import app.util.collections.ListUtils;

public class StyleList extends ItemList11<CellFormat3> {
    public Workbook4 styleOwner;

    public StyleList(Workbook4 workbook) {
        this.styleOwner = workbook;
    }

    /**
     * Appends without any duplicate check and returns the new last index from getCount().
     */
    public int addStyle(CellFormat3 style) {
        ListUtils.addAndIndex(this.items, style);
        return getCount() - 1;
    }

    public CellFormat3 getStyle(int i) {
        return this.items.get(i);
    }

    /**
     * Compares ten font properties. Names and schemes go through IdentifierCheck.areEqual, and
     * colors through isSameAs.
     */
    public final boolean sameCell(Cell2 font, Cell2 other) {
        return font.getColor().isSameAs(other.getColor()) && font.getWeight() == other.getWeight() && IdentifierCheck.areEqual(font.getName(), other.getName()) && font.isItalic() == other.isItalic() && font.isStrikeout() == other.isStrikeout() && font.getUnderline() == other.getUnderline() && IdentifierCheck.areEqual(font.getScheme(), other.getScheme()) && font.isOutline() == other.isOutline() && font.getFamily() == other.getFamily() && font.isShadow() == other.isShadow();
    }

    public final boolean sameBorders(CellFormat3 style, CellFormat3 other) {
        BorderSet borders = style.getBorders();
        BorderSet otherBorders = other.getBorders();
        // Only sides 4, 8, 1 and 2 are compared; each must match its counterpart.
        return borders.getSide(4).matches(otherBorders.getSide(4)) && borders.getSide(8).matches(otherBorders.getSide(8)) && borders.getSide(1).matches(otherBorders.getSide(1)) && borders.getSide(2).matches(otherBorders.getSide(2));
    }

    public int findOrAddStyle(CellFormat3 style) {
        // A style from another workbook is never matched and is always copied in.
        if (style.getWorkbook() == this.styleOwner) {
            int size = this.items.size();
            for (int i = 0; i < size; i++) {
                CellFormat3 candidate = this.items.get(i);
                if (style == candidate || (style.owner == candidate.owner && style.hasSameSettings(candidate) && sameCell(style.getFont(), candidate.getFont()) && sameBorders(style, candidate))) {
                    return i;
                }
            }
        }
        // The stored entry is a fresh copy owned by this list's workbook, so later changes to the
        // caller's object do not reach the list.
        CellFormat3 copy = new CellFormat3(this.styleOwner);
        copy.copyFrom(style);
        ListUtils.addAndIndex(this.items, copy);
        return this.items.size() - 1;
    }

    @Override
    public CellFormat3 get(int i) {
        return getStyle(i);
    }
}
